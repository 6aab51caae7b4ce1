/*
 * Dialog-style card offering a purchase, animated like the time picker dialog. Its Buy Now button
 * launches the purchase flow for Product.AllButWeather. onCreate hides the views, sets the card's
 * start offset, and opens a BillingClient connection whose outcome sets isPurchased;
 * onWindowFocusChanged then reveals everything. If the app has no purchase flow yet, Buy Now sets
 * up billing instead.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanobex.moonworshipper.billing.PurchaseFlow;
import com.quanobex.moonworshipper.billing.PurchaseTracker;
import com.quanobex.moonworshipper.billing2.Product;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.cookiebits.wakey.premium.R;

import java.util.List;

public class WeatherDialogActivity extends BaseDialogActivity {


    @BindView(R.id.background)
    View mBackground;
    @BindView(R.id.card)
    View mCardView;
    @BindView(R.id.moon)
    View mMoon;

    private BillingClient billingClient;
    private boolean isPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything starts invisible, with the moon slightly shrunk, until onWindowFocusChanged
        // animates it in.
        mBackground.setAlpha(0f);
        mCardView.setAlpha(0f);
        mMoon.setAlpha(0f);
        mMoon.setScaleX(0.8f);
        mMoon.setScaleY(0.8f);

        // Runs once after the first layout to drop the card by half its height, then removes
        // itself so later layouts do not reset the offset.
        mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mCardView.setTranslationY(mCardView.getHeight()/2);
                mCardView.setAlpha(0f);

                mCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        BillingClient.Builder billingBuilder = BillingClient.newBuilder(this);

        billingBuilder.setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            }
        });
        billingClient = billingBuilder.build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is the billing library's OK code. Setup success sets
                // isPurchased, and a later disconnect clears it.
                int billingResponseCode = billingResult.getResponseCode();
                if (billingResponseCode == 0) {
                    isPurchased = true;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isPurchased = false;
            }
        });
    }

    @OnClick(R.id.btn_buyNow)
    public void onBuyNow() {
        // Without a purchase flow, this tap only calls PurchaseTracker.setupBilling and launches
        // nothing.
        PurchaseFlow purchaseFlow = getApp().getProductListener();
        if (purchaseFlow != null) {
            purchaseFlow.launchPurchase(this, Product.AllButWeather);
        } else {
            PurchaseTracker.setupBilling(getApp());
        }
    }

    /**
     * Same reveal as the time picker: the background fades in over 400ms, the card rises to its
     * laid-out position, and the moon grows in from 250ms to 400ms.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // reveal and rise both the background and the card, with moon icon getting a slight delay
        mBackground.animate()
                .alpha(1f)
                .setDuration(400l)
                .start();
        mCardView.animate()
                .alpha(1f)
                .translationY(0)
                .setDuration(400l)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        mMoon.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(250l)
                .setDuration(150l)
                .setInterpolator(new AccelerateInterpolator(1f))
                .start();
    }

    @Override public int getLayoutId() {
        // The layout must contain the background, card, moon and btn_buyNow ids that the binding
        // requires.
        return R.layout.dialog_purchase_ringtones;
    }
}
