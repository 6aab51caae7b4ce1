/*
 * Days listener that turns a completed purchase into an analytics event. When DaysTracker delivers
 * a day count, it tracks a PurchaseEvent for the stored product with that count.
 */
package com.quanobex.moonworshipper.billing;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.analytics.events.PurchaseEvent;
import com.quanobex.moonworshipper.billing2.Product;
import com.quanobex.moonworshipper.contextutil.DaysTracker;
import com.quanobex.moonworshipper.contextutil.ListenerHolder;

public final class PurchaseTimeCallback implements DaysTracker.DaysListener {

    final App app;
    final Product product;

    PurchaseTimeCallback(App app, Product product) {
        this.app = app;
        this.product = product;
    }

    @Override
    public void onDaysChanged(long daysSince) {
        // ListenerHolder's listener is read when the callback fires, not when the callback is
        // constructed.
        app.getAnalytics().track(new PurchaseEvent(product, daysSince, ListenerHolder.getListener()));
    }
}
