/*
 * Reports an update-available click, with the remote build string given at construction. It
 * implements the library Event interface directly and takes kit filtering and the base map from
 * Event.DefaultImpls. It adds both the current and the remote build as strings.
 */
package com.quanobex.moonworshipper.analytics.events;

import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.event.Event;

public final class UpdateAvailableEvent implements Event {
   private final String remoteBuild;

   @Override
   public boolean isEnabledFor(AnalyticsKit kit) {
      return Event.DefaultImpls.isEnabledFor(this, kit);
   }

   @Override
   public List<AnalyticsKit> getIncludedKits() {
      return Event.DefaultImpls.getIncludedKits(this);
   }

   @Override
   public List<AnalyticsKit> getExcludedKits() {
      return Event.DefaultImpls.getExcludedKits(this);
   }

   @Override
   public Map<String, Object> getEventProperties(AnalyticsKit kit) {
      Map<String, Object> props = Event.DefaultImpls.getEventProperties(this, kit);
      // The current build is the fixed number 10529 turned into the string "10529"; it does not
      // depend on remoteBuild or on the kit.
      props.put("currentBuild", String.valueOf(10529));
      props.put("remoteBuild", this.remoteBuild);
      return props;
   }

   @Override
   public String getEventName(AnalyticsKit kit) {
      return "UpdateAvailableClick";
   }

   public UpdateAvailableEvent(String latestBuild) {
      this.remoteBuild = latestBuild;
   }
}
