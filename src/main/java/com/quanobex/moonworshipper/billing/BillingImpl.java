/*
 * Wraps the Play Billing client. connect builds the client, registers a purchases-updated listener
 * and starts the connection; once setup succeeds it marks itself connected and reports each owned
 * in-app and subscription purchase in PURCHASED state to the PurchaseListener as Restored.
 * launchPurchase only acts after that: it queries the product's SKU details and launches the
 * billing flow for the first result. New purchases arrive in the updated listener, which looks up
 * their price, reports them as Purchased and acknowledges any not yet acknowledged. The connected
 * flag, set and cleared by the connection callbacks, ties these steps together.
 */
package com.quanobex.moonworshipper.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.billing2.Product;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;
import com.quanobex.moonworshipper.activity.LocationActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BillingImpl implements PurchaseFlow {

    /**
     * Becomes true only after a successful billing setup and false on service disconnect;
     * launchPurchase does nothing while it is false.
     */
    private boolean connected;
    /**
     * Assigned in connect; reading it before then throws UninitializedPropertyAccessException
     * through getBillingClient or the inline checks.
     */
    private BillingClient billingClient;
    /**
     * Receives every purchase and restore report; fixed at construction.
     */
    private final PurchaseListener listener;

    public BillingImpl(PurchaseListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * Static accessor the anonymous callbacks use to reach the client. It throws if connect has
     * not assigned the client yet, so the trailing throw null is never reached.
     */
    public static BillingClient getBillingClient(BillingImpl billing) {
        BillingClient client = billing.billingClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        return client;
    }

    /**
     * Static accessor the anonymous callbacks use to reach the listener.
     */
    public static PurchaseListener getListener(BillingImpl billing) {
        return billing.listener;
    }

    @Override
    public void launchPurchase(final LocationActivity activity, Product product) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(product, "product");
        // Returns silently before setup succeeds or after a disconnect, and the caller gets no
        // signal that nothing happened.
        if (!isConnected()) return;
        SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
        paramsBuilder.setSkusList(CollectionsKt.listOf(new String[]{product.getSku()}));
        // The SKU type follows the product kind, "subs" for subscriptions and "inapp" otherwise,
        // so the details query searches the matching catalogue.
        paramsBuilder.setType(product.isSubscription() ? "subs" : "inapp");
        SkuDetailsParams params = paramsBuilder.build();
        Intrinsics.checkNotNullExpressionValue(params, "SkuDetailsParams.newBuil\u2026                 .build()");
        BillingClient client = billingClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        // The query is asynchronous, so the billing flow starts from this callback, possibly after
        // launchPurchase has already returned.
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                Intrinsics.checkNotNullParameter(result, "result");
                int resultCode = result.getResponseCode();
                if (resultCode == BillingClient.BillingResponseCode.OK) {
                    // A null list on OK ends silently, while an empty list is logged; in both
                    // cases no flow is launched.
                    if (list == null) return;
                    if (list.isEmpty()) {
                        ErrorLogger.log("sku list is empty");
                        return;
                    }
                    // Only one SKU was requested, so the first detail belongs to the product.
                    SkuDetails skuDetails = CollectionsKt.first(list);
                    BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                    flowBuilder.setSkuDetails(skuDetails);
                    BillingFlowParams flowParams = flowBuilder.build();
                    Intrinsics.checkNotNullExpressionValue(flowParams, "BillingFlowParams.newBui\u2026                 .build()");
                    // The BillingResult returned by launchBillingFlow is null-checked and
                    // otherwise discarded.
                    Intrinsics.checkNotNullExpressionValue(getBillingClient(BillingImpl.this).launchBillingFlow(activity, flowParams),
                            "billingClient.launchBill\u2026low(activity, flowParams)");

                    //purchase will be reported by purchases listener
                } else {
                    // Non-OK query results are logged with their code and debug message, and no
                    // flow is launched.
                    ErrorLogger.log("billing response code is " + result.getResponseCode() + " - " + result.getDebugMessage());
                }
            }
        });
    }

    /**
     * Must run before launchPurchase can do anything. It creates the client, hooks purchase
     * updates and starts the connection, whose callback sets the connected flag. Calling it again
     * replaces the stored client.
     */
    public void connect(App app) {
        Intrinsics.checkNotNullParameter(app, "app");
        BillingClient.Builder builder = BillingClient.newBuilder(app);
        // Pending purchases are allowed; they reach the updated listener in a non-PURCHASED state
        // and are skipped by the state check below.
        builder.enablePendingPurchases();
        builder.setListener(new PurchasesUpdatedListener() {
            @Override
            public final void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
                Intrinsics.checkNotNullParameter(result, "result");
                int resultCode = result.getResponseCode();
                // Each purchase in the batch is handled on its own: price lookup and report, then
                // acknowledgement.
                if (resultCode == BillingClient.BillingResponseCode.OK && list != null) {
                    for (final Purchase purchase : list) {
                        //load sku type (inapp, subs) into purchase details(object)
                        Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                        // Purchases that are pending or in an unknown state are neither reported
                        // nor acknowledged.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                        String purchaseSku = purchase.getSku();
                        Intrinsics.checkNotNullExpressionValue(purchaseSku, "purchase.sku");
                        // The catalog lookup decides the SKU type for the details query, in the
                        // same way as launchPurchase.
                        Product product = Product.CATALOG.fromSku(purchaseSku);
                        final String skuType = product.isSubscription() ? "subs" : "inapp";
                        final SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
                        paramsBuilder.setSkusList(CollectionsKt.listOf(new String[]{purchase.getSku()}));
                        paramsBuilder.setType(skuType);
                        SkuDetailsParams params = paramsBuilder.build();
                        Intrinsics.checkNotNullExpressionValue(params, "SkuDetailsParams.newBuil\u2026                 .build()");
                        // The report to the listener waits for this asynchronous query, so it can
                        // arrive after the acknowledgement request below has been sent.
                        getBillingClient(BillingImpl.this).querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                            @Override
                            public final void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> list) {
                                Intrinsics.checkNotNullParameter(responseCode, "responseCode");
                                // On OK, the first detail's price string and currency code go into
                                // the report; a null list on OK reports nothing.
                                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (list == null) return;
                                    SkuDetails first = CollectionsKt.first(list);
                                    Intrinsics.checkNotNullExpressionValue(first, "first");
                                    String price = first.getPrice();
                                    Intrinsics.checkNotNullExpressionValue(price, "first.price");
                                    PurchaseFlow.Price info = new PurchaseFlow.Price(
                                        price, first.getPriceCurrencyCode()
                                    );
                                    String sku = purchase.getSku();
                                    Intrinsics.checkNotNullExpressionValue(sku, "purchase.sku");
                                    getListener(BillingImpl.this).onPurchase(
                                        sku,
                                        info,
                                        PurchaseListener.PurchaseType.Purchased
                                    );
                                } else {
                                    // When the price lookup fails, the purchase is still reported
                                    // as Purchased, only without a Price.
                                    String sku = purchase.getSku();
                                    Intrinsics.checkNotNullExpressionValue(sku, "purchase.sku");
                                    getListener(BillingImpl.this).onPurchase(
                                        sku,
                                        null,
                                        PurchaseListener.PurchaseType.Purchased
                                    );
                                }
                            }
                        });

                        // Acknowledgement does not wait for the report, and any exception it
                        // throws is logged so the remaining purchases in the list are still
                        // processed.
                        try {
                            // Purchases the store already marks as acknowledged are not
                            // acknowledged again.
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams.Builder ackBuilder = AcknowledgePurchaseParams.newBuilder();
                                ackBuilder.setPurchaseToken(purchase.getPurchaseToken());
                                Intrinsics.checkNotNullExpressionValue(ackBuilder, "AcknowledgePurchaseParam\u2026n(purchase.purchaseToken)");
                                // EmptyAcknowledgeCallback ignores the response, so a failed
                                // acknowledgement goes unnoticed here.
                                getBillingClient(BillingImpl.this).acknowledgePurchase(ackBuilder.build(), EmptyAcknowledgeCallback.INSTANCE);
                            }
                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                        }
                    }
                } else if (resultCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Handle an error caused by a user cancelling the purchase flow.
                    ErrorLogger.log("user cancelled payment flow");
                } else {
                    // Handle any other error codes.
                    ErrorLogger.log("billing error code " + result.getResponseCode() + " - " + result.getDebugMessage());
                }
            }
        });
        BillingClient client = builder.build();
        Intrinsics.checkNotNullExpressionValue(client, "BillingClient.newBuilder\u2026                }.build()");
        // Stored before startConnection so that the setup callback and later calls can reach it
        // through getBillingClient.
        billingClient = client;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        // Setup is asynchronous: connected stays false until onBillingSetupFinished reports OK,
        // and a failed setup leaves it false with no retry here.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Intrinsics.checkNotNullParameter(result, "result");
                // Restore runs on each successful setup and reports owned purchases as Restored
                // with no price; these purchases are not acknowledged here.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    setConnected(true);

                    //restore
                    Purchase.PurchasesResult inAppResult
                        = getBillingClient(BillingImpl.this).queryPurchases(BillingClient.SkuType.INAPP);
                    Intrinsics.checkNotNullExpressionValue(inAppResult, "billingClient.queryPurchases(SkuType.INAPP)");
                    // queryPurchases returns its result directly; a null purchases list skips that
                    // type.
                    Iterable<Purchase> inApp = inAppResult.getPurchasesList();
                    if (inApp != null) {
                        for (Purchase purchase : inApp) {
                            Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                            String sku = purchase.getSku();
                            Intrinsics.checkNotNullExpressionValue(sku, "purchase.sku");
                            getListener(BillingImpl.this).onPurchase(sku, null, PurchaseListener.PurchaseType.Restored);
                        }
                    }

                    // Subscriptions are queried separately and get the same state filter and
                    // Restored report as in-app items.
                    Purchase.PurchasesResult subsResult
                        = getBillingClient(BillingImpl.this).queryPurchases(BillingClient.SkuType.SUBS);
                    Intrinsics.checkNotNullExpressionValue(subsResult, "billingClient.queryPurchases(SkuType.SUBS)");
                    Iterable<Purchase> subs = subsResult.getPurchasesList();
                    if (subs != null) {
                        for (Purchase purchase : subs) {
                            Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                            String sku = purchase.getSku();
                            Intrinsics.checkNotNullExpressionValue(sku, "purchase.sku");
                            getListener(BillingImpl.this).onPurchase(sku, null, PurchaseListener.PurchaseType.Restored);
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared and nothing here reconnects, so launchPurchase stays
                // inert until a setup reports OK again.
                setConnected(false);
            }
        });
    }

    /**
     * Guard read by launchPurchase.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Written by the connection callbacks in connect.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
