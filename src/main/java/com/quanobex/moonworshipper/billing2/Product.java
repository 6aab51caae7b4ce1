package com.quanobex.moonworshipper.billing2;

import com.quanobex.moonworshipper.premium.ProFeature;

/**
 * The products on sale, each with its store SKU and the features it unlocks.
 */
public enum Product {

    AllButWeather("all_but_weather", false, FeatureGroupsKt.getCoreFeatures()),
    MinimalAlarmBasicFeatures("minimal_alarm_basic_features", false, FeatureGroupsKt.getCoreFeatures());

    /**
     * Finds products by SKU.
     */
    public static final Catalog CATALOG = new Catalog();

    private final String sku;
    private final boolean subscription;
    private final ProFeature[] features;

    Product(String sku, boolean subscription, ProFeature[] features) {
        this.sku = sku;
        this.subscription = subscription;
        this.features = features;
    }

    public String getSku() {
        return sku;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public ProFeature[] getFeatures() {
        return features;
    }

    public static final class Catalog {

        private Catalog() {
        }

        /**
         * Throws IllegalArgumentException for a SKU that no product has.
         */
        public Product fromSku(String sku) {
            for (Product product : values()) {
                if (product.sku.equals(sku)) {
                    return product;
                }
            }
            throw new IllegalArgumentException("unknown sku " + sku);
        }
    }
}
