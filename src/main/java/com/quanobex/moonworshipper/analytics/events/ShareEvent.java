/*
 * Records an app share with two strings describing the channel. The name depends on the kit.
 * Properties add the two strings to the AnalyticsEvent.DefaultImpls map under differently spelled
 * keys, and kit filtering is the default.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.kits.firebase.FirebaseKit;

public final class ShareEvent implements AnalyticsEvent {
   private final String sharedVia;
   private final String shareVia;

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
      // A FirebaseKit gets "share"; every other kit gets "App Share".
      return kit instanceof FirebaseKit?"share":"App Share";
   }

   @Override
   public List<AnalyticsKit> getExcludedKits() {
      return AnalyticsEvent.DefaultImpls.getExcludedKits(this);
   }

   @Override
   public Map<String, Object> getEventProperties(AnalyticsKit kit) {
      Map<String, Object> props = AnalyticsEvent.DefaultImpls.getEventProperties(this, kit);
      String sharedVia = this.sharedVia;
      // Only sharedVia is checked: when it is null its key is left out, while shareVia is stored
      // even when it is null.
      if(sharedVia != null) {
         props.put("shared_via", sharedVia);
      }

      props.put("shareVia", this.shareVia);
      return props;
   }

   public ShareEvent(String sharedVia, String shareVia) {
      this.sharedVia = sharedVia;
      this.shareVia = shareVia;
   }
}
