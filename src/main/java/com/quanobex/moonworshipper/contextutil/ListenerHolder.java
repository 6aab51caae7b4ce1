/*
 * Keeps one process-wide PurchaseEvent.PurchaseRoute in a static field; it is null until set, and
 * each set replaces the previous one.
 */
package com.quanobex.moonworshipper.contextutil;

import com.quanobex.moonworshipper.analytics.events.PurchaseEvent;

public class ListenerHolder {

    private static PurchaseEvent.PurchaseRoute listener;

    public static PurchaseEvent.PurchaseRoute getListener() {
        return listener;
    }

    public static void setListener(PurchaseEvent.PurchaseRoute listenerIn) {
        listener = listenerIn;
    }
}
