// Stand-in for Play Billing (not served here; see BillingClient).
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /**
     * Every product gets this fixed price and the currency below in this stub; Play Billing gives
     * each product's price from the store.
     */
    public String getPrice() {
        return "$2.99";
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
