/*
 * Keeps an ordered list of owned products built from SKU strings and pushes a copy of the whole
 * list to one optional listener after each addition. markPurchased goes through addSku, and
 * canPurchase just returns isEmpty. Only one listener is held: setting another replaces it, and
 * setting null stops notification while additions are still recorded.
 */
package com.quanobex.moonworshipper.billing2;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProductCatalog {

    public interface ProductListener {

        void onProductsChanged(@NotNull List<? extends Product> products);
    }

    private final List<Product> products = new ArrayList<>();

    @Nullable
    private ProductListener listener;

    public final void addSku(@NotNull String sku) {

        // Duplicate SKUs are not filtered, so adding the same one twice stores two entries and
        // notifies twice.
        products.add(Product.CATALOG.fromSku(sku));

        if (listener != null) {
            // toList hands the listener a separate list, so later additions do not change what it
            // already received.
            listener.onProductsChanged(CollectionsKt.toList(products));
        }
    }

    /**
     * Records a product bought or restored through billing.
     */
    public final void markPurchased(@NotNull String sku) {
        addSku(sku);
    }

    /**
     * True while no product is owned, so there is something to buy.
     */
    public final boolean canPurchase() {
        return isEmpty();
    }

    public final boolean isEmpty() {

        return products == null || products.isEmpty();
    }

    public final void setListener(@Nullable ProductListener listener) {

        this.listener = listener;
    }
}
