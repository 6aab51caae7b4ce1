/*
 * Records an alarm-service action with one elapsed-time value taken at construction. Kit filtering
 * and the base properties come from AnalyticsEvent.DefaultImpls, getEventProperties adds
 * timeSinceStarted on top of them, and the name comes from the EventName enum.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import com.quanobex.moonworshipper.analytics2.EventName;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class AlarmServiceActionEvent implements AnalyticsEvent {
   private final long timeSinceStarted;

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
      // Yields "AlarmServiceAction", the constant identifier, whatever kit is passed; EventName
      // does not keep its spaced label, so that label is never used here.
      return EventName.AlarmServiceAction.name();
   }

   @Override
   public List<AnalyticsKit> getExcludedKits() {
      return AnalyticsEvent.DefaultImpls.getExcludedKits(this);
   }

   @Override
   public Map<String, Object> getEventProperties(AnalyticsKit kit) {
      Map<String, Object> props = AnalyticsEvent.DefaultImpls.getEventProperties(this, kit);
      props.put("timeSinceStarted", this.timeSinceStarted);
      return props;
   }

   public AlarmServiceActionEvent(long timeSinceStarted) {
      this.timeSinceStarted = timeSinceStarted;
   }
}
