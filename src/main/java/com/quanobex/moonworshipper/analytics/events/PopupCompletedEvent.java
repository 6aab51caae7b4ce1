/*
 * Reports that a popup was completed; the popup is identified by an id string given at
 * construction. The id goes into the event name rather than the properties, which stay exactly the
 * AnalyticsEvent.DefaultImpls map, and kit filtering is also the default.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class PopupCompletedEvent implements AnalyticsEvent {
   private final String popupId;

   @Override
   public boolean isEnabledFor(AnalyticsKit kit) {
      return AnalyticsEvent.DefaultImpls.isEnabledFor(this, kit);
   }

   @Override
   public List<AnalyticsKit> getIncludedKits() {
      return AnalyticsEvent.DefaultImpls.getIncludedKits(this);
   }

   @Override
   public String getEventName(AnalyticsKit kit) {
      // Each id gives its own name: id "rate" gives "Popup Completed: rate", and a null id gives
      // "Popup Completed: null".
      return "Popup Completed: " + this.popupId;
   }

   @Override
   public List<AnalyticsKit> getExcludedKits() {
      return AnalyticsEvent.DefaultImpls.getExcludedKits(this);
   }

   @Override
   public Map<String, Object> getEventProperties(AnalyticsKit kit) {
      return AnalyticsEvent.DefaultImpls.getEventProperties(this, kit);
   }

   public PopupCompletedEvent(String id) {
      this.popupId = id;
   }
}
