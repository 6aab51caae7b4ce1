/*
 * Defines the billing contract. A PurchaseFlow starts a purchase for a product, and results come
 * back asynchronously through a PurchaseListener, which receives the SKU, an optional Price and
 * whether this is a new purchase or a restore. Price is a value type pairing the displayable price
 * with its currency code.
 */
package com.quanobex.moonworshipper.billing;

import com.quanobex.moonworshipper.billing2.Product;
import com.quanobex.moonworshipper.activity.LocationActivity;

import kotlin.jvm.internal.Intrinsics;

public interface PurchaseFlow {

    /**
     * An implementation may return before anything happens; the outcome arrives only through the
     * listener.
     */
    void launchPurchase(LocationActivity activity, Product product);

    interface PurchaseListener {

        enum PurchaseType {
            Purchased,
            Restored
        }

        /**
         * Called when a product was purchased or restored.
         *
         * @param sku Product SKU.
         * @param price Price information, or null.
         * @param type Type for purchase.
         */
        void onPurchase(String sku, Price price, PurchaseType type);
    }

    /**
     * @param price Displayable price.
     * @param currencyCode Currency code of the price.
     */
    final class Price {
        /**
         * Non-null, as the constructor checks; currencyCode may be null.
         */
        private final String price;
        private final String currencyCode;

        public Price(String price, String currencyCode) {
            Intrinsics.checkNotNullParameter(price, "price");
            this.price = price;
            this.currencyCode = currencyCode;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Price) {
                    Price other = (Price) o;
                    // Both fields use null-safe equality, so two Prices with null currency codes
                    // are equal when their price strings match.
                    return Intrinsics.areEqual(price, other.price) && Intrinsics.areEqual(currencyCode, other.currencyCode);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String value = price;
            // Standard 31-multiplier combination; for example, price hash h with a null currency
            // code gives 31*h.
            int result = value != null ? value.hashCode() : 0;
            result = 31 * result;
            value = currencyCode;
            return result + (value != null ? value.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Price(price=" + price + ", priceCurrencyCode=" + currencyCode + ")";
        }
    }
}
