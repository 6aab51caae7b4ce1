/*
 * Reports a dismissal of the backup dialog, along with one elapsed-time value stored at
 * construction. The name is the literal "Backup Dialog Dismissed" for all kits. Kit filtering
 * comes from AnalyticsEvent.DefaultImpls, and getEventProperties adds timeSinceStarted to the
 * default map.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;

public final class BackupDialogDismissedEvent implements AnalyticsEvent {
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
   public List<AnalyticsKit> getExcludedKits() {
      return AnalyticsEvent.DefaultImpls.getExcludedKits(this);
   }

   @Override
   public Map<String, Object> getEventProperties(AnalyticsKit kit) {
      Map<String, Object> props = AnalyticsEvent.DefaultImpls.getEventProperties(this, kit);
      // The long is boxed to Long, so kits receive a whole number, not a formatted duration.
      props.put("timeSinceStarted", this.timeSinceStarted);
      return props;
   }

   @Override
   public String getEventName(AnalyticsKit kit) {
      return "Backup Dialog Dismissed";
   }

   public BackupDialogDismissedEvent(long timeSinceStarted) {
      this.timeSinceStarted = timeSinceStarted;
   }
}
