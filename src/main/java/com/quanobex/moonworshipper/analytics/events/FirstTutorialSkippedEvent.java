/*
 * Reports that the first tutorial was skipped, with the time taken to skip it. The raw value is
 * kept as given and converted only when a kit asks for properties. Kit filtering and the base map
 * come from AnalyticsEvent.DefaultImpls.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class FirstTutorialSkippedEvent implements AnalyticsEvent {
   private final long timeToSkip;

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
      // Divides by 1000 in float, so 2500 becomes 2.5. Because the key says seconds, the stored
      // value is being treated as milliseconds.
      props.put("timeToSkipInSeconds", (float) this.timeToSkip / 1000f);
      return props;
   }

   @Override
   public String getEventName(AnalyticsKit kit) {
      return "First Tutorial Skipped";
   }

   public FirstTutorialSkippedEvent(long timeToSkip) {
      this.timeToSkip = timeToSkip;
   }
}
