/*
 * Describes an alarm-dismiss analytics event. The constructor stores three counts in final fields,
 * and they are copied into the property map each time a kit asks for properties. Deciding which
 * kits get the event is left wholly to the AnalyticsEvent.DefaultImpls helpers, and the name is
 * the same for every kit.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import com.quanobex.moonworshipper.analytics2.EventName;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class AlarmDismissEvent implements AnalyticsEvent {
   private final long timeSinceStarted;
   private final long timeSinceOriginalStart;
   private final long snoozeCount;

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
      // name() returns the constant's identifier, "AlarmDismiss", not the spaced label given to
      // the EventName constructor, because that label is not stored.
      return EventName.AlarmDismiss.name();
   }

   @Override
   public List<AnalyticsKit> getExcludedKits() {
      return AnalyticsEvent.DefaultImpls.getExcludedKits(this);
   }

   @Override
   public Map<String, Object> getEventProperties(AnalyticsKit kit) {
      // The three values are added on top of the default map, so a base entry with the same key
      // would be overwritten by Map.put.
      Map<String, Object> props = AnalyticsEvent.DefaultImpls.getEventProperties(this, kit);
      props.put("timeSinceStarted", this.timeSinceStarted);
      props.put("timeSinceOriginalStart", this.timeSinceOriginalStart);
      props.put("snoozeCount", this.snoozeCount);
      return props;
   }

   public AlarmDismissEvent(long timeSinceStarted, long timeSinceOriginalStart, long snoozeCount) {
      this.timeSinceStarted = timeSinceStarted;
      this.timeSinceOriginalStart = timeSinceOriginalStart;
      this.snoozeCount = snoozeCount;
   }
}
