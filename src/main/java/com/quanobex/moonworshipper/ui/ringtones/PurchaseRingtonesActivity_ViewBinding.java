/*
 * Butter Knife binding for PurchaseRingtonesActivity. The constructor finds the three annotated
 * views inside the source view, assigns them to the activity's fields, and wires the purchase
 * button to onBuyNow. unbind clears those fields and the click listener. A second call to unbind
 * throws IllegalStateException because the target has already been cleared.
 */
package com.quanobex.moonworshipper.ui.ringtones;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;
import com.sofakingforever.stars.AnimatedStarsView;

public class PurchaseRingtonesActivity_ViewBinding implements Unbinder {
    private PurchaseRingtonesActivity target;

    private View purchaseButton;

    public PurchaseRingtonesActivity_ViewBinding(final PurchaseRingtonesActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw if the id is missing from the layout, and the typed calls
        // also throw if the view has another class. The string names the field in that error.
        target.mStars = Utils.findRequiredViewAsType(source, R.id.stars, "field 'mStars'", AnimatedStarsView.class);
        target.mStarsWhite = Utils.findRequiredViewAsType(source, R.id.stars_white, "field 'mStarsWhite'", AnimatedStarsView.class);
        target.mMoon = Utils.findRequiredView(source, R.id.note, "field 'mMoon'");
        view = Utils.findRequiredView(source, R.id.button_purchase, "method 'onBuyNow'");
        purchaseButton = view;
        // The debouncing listener filters out rapid repeat taps, so onBuyNow is not run several
        // times from one burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuyNow();
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseRingtonesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStars = null;
        target.mStarsWhite = null;
        target.mMoon = null;

        purchaseButton.setOnClickListener(null);
        purchaseButton = null;
    }
}
