/*
 * Wires billing into the app. setupBilling builds a listener that marks each reported SKU as
 * purchased in the product holder and, only for new purchases, records an analytics event. It then
 * connects a BillingImpl with that listener and hands the flow to the app. Recording goes through
 * DaysTracker, whose PurchaseTimeCallback tracks the event with a day count.
 */
package com.quanobex.moonworshipper.billing;

import androidx.core.os.UserManagerCompat;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.billing2.Product;
import com.quanobex.moonworshipper.contextutil.DaysTracker;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseTracker {

    public static final PurchaseTracker INSTANCE = new PurchaseTracker();

    private PurchaseTracker() {}

    public static void setupBilling(final App app) {
        Intrinsics.checkNotNullParameter(app, "app");
        // Billing is skipped entirely while the user is locked, so no purchase flow is installed
        // in that state.
        if (!UserManagerCompat.isUserUnlocked(app)) return;
        final PurchaseFlow.PurchaseListener listener = new PurchaseFlow.PurchaseListener() {
            @Override
            public void onPurchase(String sku, PurchaseFlow.Price price, PurchaseType type) {
                Intrinsics.checkNotNullParameter(sku, "sku");
                Intrinsics.checkNotNullParameter(type, "type");
                Product product = Product.CATALOG.fromSku(sku);
                app.getProductHolder().markPurchased(sku);
                if (type == PurchaseType.Purchased) dispatchPurchase(INSTANCE, app, product);
            }
        };
        BillingImpl flow = new BillingImpl(listener);
        flow.connect(app);
        app.setProductListener(flow);
    }


    public static void dispatchPurchase(PurchaseTracker tracker, App app, Product product) {
        tracker.recordPurchase(app, product);
    }

    private void recordPurchase(App app, Product product) {
        DaysTracker.observeDaysSince(app, new PurchaseTimeCallback(app, product));
    }
}
