/*
 * Signals that location permission was denied. It has no fields, so kit filtering and properties
 * are exactly those of AnalyticsEvent.DefaultImpls, and the name "Location Permission Denied" is
 * the same for every kit; nothing here depends on call order or shared state.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class LocationPermissionDeniedEvent implements AnalyticsEvent {
   @Override
   public boolean isEnabledFor(AnalyticsKit kit) {
      return AnalyticsEvent.DefaultImpls.isEnabledFor(this, kit);
   }

   @Override
   public List<AnalyticsKit> getIncludedKits() {
      return AnalyticsEvent.DefaultImpls.getIncludedKits(this);
   }

   @Override
   public List<AnalyticsKit> getExcludedKits() {
      return AnalyticsEvent.DefaultImpls.getExcludedKits(this);
   }

   @Override
   public Map<String, Object> getEventProperties(AnalyticsKit kit) {
      return AnalyticsEvent.DefaultImpls.getEventProperties(this, kit);
   }

   @Override
   public String getEventName(AnalyticsKit kit) {
      return "Location Permission Denied";
   }
}
