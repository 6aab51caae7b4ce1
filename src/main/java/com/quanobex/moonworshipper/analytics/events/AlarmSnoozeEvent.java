/*
 * Records a snooze with one elapsed-time value fixed at construction. Whenever a kit requests
 * properties, the value is boxed into the map returned by AnalyticsEvent.DefaultImpls, and kit
 * filtering is left entirely to those defaults.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import com.quanobex.moonworshipper.analytics2.EventName;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class AlarmSnoozeEvent implements AnalyticsEvent {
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
      // Uses the constant identifier "AlarmSnooze" for every kit, not the spaced label passed to
      // the EventName constructor, which that enum discards.
      return EventName.AlarmSnooze.name();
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

   public AlarmSnoozeEvent(long timeSinceStarted) {
      this.timeSinceStarted = timeSinceStarted;
   }
}
