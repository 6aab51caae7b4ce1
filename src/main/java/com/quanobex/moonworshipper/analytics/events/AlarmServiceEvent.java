/*
 * A data-free alarm-service event: the kits it goes to and its property map come wholly from
 * AnalyticsEvent.DefaultImpls, and only the name is set here.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import com.quanobex.moonworshipper.analytics2.EventName;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class AlarmServiceEvent implements AnalyticsEvent {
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
      // name() gives "AlarmService"; the kit argument plays no part, so every kit sees the same
      // name.
      return EventName.AlarmService.name();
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
