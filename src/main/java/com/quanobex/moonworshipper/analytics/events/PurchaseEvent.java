/*
 * Describes a completed purchase for analytics. The product, the days since install and an
 * optional route are fixed at construction and turned into properties on request. Unlike most
 * events nearby, it implements the library's Event interface directly and takes kit filtering and
 * the base map from Event.DefaultImpls. The class is not final, and PurchaseRoute lists the entry
 * points a caller can name.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.billing2.Product;
import java.util.List;
import java.util.Map;
import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.event.Event;

public class PurchaseEvent implements Event {
   private final Product product;
   private final long daysSinceInstall;
   private final PurchaseEvent.PurchaseRoute purchaseRoute;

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
      props.put("daysSinceInstall", this.daysSinceInstall);
      // A null route leaves out the purchaseRoute key rather than storing null; otherwise the
      // constant's name, such as "Powernap", is stored.
      if(this.purchaseRoute != null) {
         props.put("purchaseRoute", this.purchaseRoute.name());
      }

      // The product is first read here, so a null product passed to the constructor fails at this
      // point with NullPointerException, not at construction.
      props.put("skuId", this.product.getSku());
      props.put("isSubscription", this.product.isSubscription());
      return props;
   }

   @Override
   public String getEventName(AnalyticsKit kit) {
      return "Wakey Purchase";
   }

   public PurchaseEvent(Product product, long daysSinceInstall, PurchaseEvent.PurchaseRoute purchaseRoute) {
      this.product = product;
      this.daysSinceInstall = daysSinceInstall;
      this.purchaseRoute = purchaseRoute;
   }

   public static enum PurchaseRoute {
      Ringtones,
      Weather,
      Puzzle,
      SnoozeCounter,
      Powernap,
      Notification,
      Toolbar,
      Menu,
      Settings,
      Unknown,
      Test;

      private PurchaseRoute() {
      }
   }
}
