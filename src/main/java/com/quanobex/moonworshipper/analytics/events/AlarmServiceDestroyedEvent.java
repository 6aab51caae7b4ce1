/*
 * Marks that the alarm service was destroyed. It carries no data, so every method except the name
 * forwards to AnalyticsEvent.DefaultImpls, and the name is fixed for all kits.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import com.quanobex.moonworshipper.analytics2.EventName;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class AlarmServiceDestroyedEvent implements AnalyticsEvent {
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
      // Returns the enum identifier "AlarmServiceDestroyed", not the label "Alarm Service
      // Destroyed", because EventName does not store its label.
      return EventName.AlarmServiceDestroyed.name();
   }

   @Override
   public List<AnalyticsKit> getExcludedKits() {
      return AnalyticsEvent.DefaultImpls.getExcludedKits(this);
   }

   @Override
   public Map<String, Object> getEventProperties(AnalyticsKit kit) {
      return AnalyticsEvent.DefaultImpls.getEventProperties(this, kit);
   }
}
