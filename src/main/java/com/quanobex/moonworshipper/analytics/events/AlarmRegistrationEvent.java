/*
 * Reports how many alarms were active when the event was built, under the fixed name "Alarm
 * Registration Service" for every kit. The count is fixed at construction. Kit filtering and the
 * base property map come from AnalyticsEvent.DefaultImpls, and only the activeAlarms entry is
 * added to that map.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class AlarmRegistrationEvent implements AnalyticsEvent {
   private final int activeAlarms;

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
      Map<String, Object> props = AnalyticsEvent.DefaultImpls.getEventProperties(this, kit);
      // The int is boxed to Integer in the map.
      props.put("activeAlarms", this.activeAlarms);
      return props;
   }

   @Override
   public String getEventName(AnalyticsKit kit) {
      return "Alarm Registration Service";
   }

   public AlarmRegistrationEvent(int activeAlarms) {
      this.activeAlarms = activeAlarms;
   }
}
