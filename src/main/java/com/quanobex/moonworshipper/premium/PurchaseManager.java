/*
 * Tracks which ProFeatures are unlocked from a list of owned products and tells registered
 * listeners after every rebuild. refreshProducts replaces the whole set rather than merging, so a
 * feature disappears once no product in the new list provides it, and an empty list leaves nothing
 * unlocked while still notifying. Listeners run on the thread that calls refreshProducts, in
 * registration order, while both the feature set and the listener list are locked.
 */
package com.quanobex.moonworshipper.premium;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.quanobex.moonworshipper.billing2.Product;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PurchaseManager {

    private Set<ProFeature> purchasedFeatures = new LinkedHashSet<>();

    public interface PurchaseListener {

        void onPurchasesChanged();
    }

    private final List<PurchaseListener> listeners = new ArrayList<>();

    public final void addListener(@NotNull PurchaseListener listener) {

        synchronized (listeners) {

            listeners.add(listener);
        }
    }

    public final void removeListener(@NotNull PurchaseListener listener) {

        synchronized (listeners) {

            listeners.remove(listener);
        }
    }

    public final boolean hasFeature(@NotNull ProFeature feature) {

        return purchasedFeatures.contains(feature);
    }

    private final void unlockProduct(Product product) {
        // A feature listed by several products is stored once, because the target is a set.
        CollectionsKt.addAll(purchasedFeatures, product.getFeatures());
    }

    public final void refreshProducts(@NotNull List<? extends Product> productList) {

        synchronized (purchasedFeatures) {

            purchasedFeatures.clear();

            for (Product purchasedProduct : productList) {

                unlockProduct(purchasedProduct);
            }

            synchronized (listeners) {

                for (PurchaseListener listener : listeners) {
                    listener.onPurchasesChanged();
                }
            }
        }
    }
}
