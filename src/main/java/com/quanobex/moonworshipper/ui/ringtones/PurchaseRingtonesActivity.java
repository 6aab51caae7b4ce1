/*
 * Dialog-based screen offering the ringtone purchase, with two animated star views and a moon view
 * that fades in and then pulses. While the screen is started it listens to the app's
 * PurchaseManager, and any purchase change sets RESULT_OK and finishes. The buy action either
 * launches the billing flow for Product.AllButWeather or, when no flow is available, calls billing
 * setup instead. If the ringtones feature is owned or premium applies, the view with id stuff is
 * hidden on creation.
 */
package com.quanobex.moonworshipper.ui.ringtones;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.analytics.events.PurchaseEvent;
import com.quanobex.moonworshipper.billing.PurchaseFlow;
import com.quanobex.moonworshipper.billing.PurchaseTracker;
import com.quanobex.moonworshipper.premium.ProFeature;
import com.quanobex.moonworshipper.premium.PurchaseManager;
import com.quanobex.moonworshipper.billing2.Product;
import com.quanobex.moonworshipper.contextutil.DensityUtils;
import com.quanobex.moonworshipper.contextutil.ListenerHolder;
import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.ui.dialogs.BaseDialogActivity;
import com.sofakingforever.stars.AnimatedStarsView;

public class PurchaseRingtonesActivity extends BaseDialogActivity {

    @BindView(R.id.stars)
    AnimatedStarsView mStars;

    @BindView(R.id.stars_white)
    AnimatedStarsView mStarsWhite;

    @BindView(R.id.note)
    View mMoon;

    /**
     * Added in onStart and removed in onStop, so it reacts only while the screen is started. Any
     * purchase change finishes the screen, whichever product changed.
     */
    private PurchaseManager.PurchaseListener purchaseListener = new PurchaseManager.PurchaseListener() {
        @Override
        public void onPurchasesChanged() {
            PurchaseManager featureHolder = getApp().featureHolder;
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Scales the moon linearly through 1, 0.9, 1, 0.9 and 1 over 18 s, which is 4.5 s per
     * half-swing. It does nothing if the activity is already finishing.
     */
    private void startPulseAnimation() {
        if (isFinishing()) return;

        DensityUtils.dpToPx(16, this);

        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0.9f, 1f, 0.9f, 1f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(18000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once the bindings are cleared the moon field is null, and the animator cancels
                // itself instead of touching a released view.
                if (mMoon != null) {
                    mMoon.setScaleX((Float) animation.getAnimatedValue());
                    mMoon.setScaleY((Float) animation.getAnimatedValue());
                } else {
                    animation.cancel();
                }
            }
        });
        // A repeat count of 100 means 101 runs in total: 101 × 18 s = 1818 s, or about 30 minutes
        // of pulsing.
        valueAnimator.setRepeatCount(100);
        valueAnimator.start();
    }

    /**
     * The route is not placed on the intent. It is stored through ListenerHolder.setListener as a
     * side effect before the intent is returned.
     */
    public static Intent createIntent(Context context, PurchaseEvent.PurchaseRoute purchaseRoute) {
        Intent which = new Intent(context, PurchaseRingtonesActivity.class);
        ListenerHolder.setListener(purchaseRoute);
        return which;
    }

    /**
     * Bound to R.id.button_purchase by the generated binding class, which calls this method
     * through a debouncing click listener.
     */
    @OnClick
    public void onBuyNow() {
        // When getProductListener returns null, no purchase starts on this tap and
        // PurchaseTracker.setupBilling is called instead.
        PurchaseFlow purchaseFlow = getApp().getProductListener();
        if (purchaseFlow != null) {
            purchaseFlow.launchPurchase(this, Product.AllButWeather);
        } else {
            PurchaseTracker.setupBilling(getApp());
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // The moon starts invisible at 80% scale. onWindowFocusChanged brings it to full opacity
        // and size.
        findViewById(R.id.dark_sky).setAlpha(0f);
        mMoon.setAlpha(0f);
        mMoon.setScaleX(0.8f);
        mMoon.setScaleY(0.8f);
        if (getApp().featureHolder.hasFeature(ProFeature.RingtonesFeature) || PremiumKt.isWakeyPremium()) {
            findViewById(R.id.stuff).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStars.onStart();
        mStarsWhite.onStart();
        getApp().featureHolder.addListener(purchaseListener);
    }

    @Override
    protected void onStop() {
        // Teardown runs in the reverse order of onStart, and the purchase listener is removed
        // first.
        getApp().featureHolder.removeListener(purchaseListener);
        mStarsWhite.onStop();
        mStars.onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus change, whether focus is gained or lost. After a 250 ms delay
        // the moon fades and grows over 150 ms, ending at 400 ms. The pulse is scheduled at 500
        // ms, just after the fade-in ends.
        mMoon.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(250).setDuration(150).setInterpolator(new AccelerateInterpolator(1f)).start();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPulseAnimation();
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_wakey_v2;
    }

}
