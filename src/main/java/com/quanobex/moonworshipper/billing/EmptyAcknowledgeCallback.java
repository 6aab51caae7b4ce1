/*
 * Shared no-op listener for acknowledgePurchase that only null-checks the result, so
 * acknowledgement outcomes are dropped.
 */
package com.quanobex.moonworshipper.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

final class EmptyAcknowledgeCallback implements AcknowledgePurchaseResponseListener {

    /**
     * Holds no state, so one instance serves every acknowledgement.
     */
    public static final EmptyAcknowledgeCallback INSTANCE = new EmptyAcknowledgeCallback();

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }
}
