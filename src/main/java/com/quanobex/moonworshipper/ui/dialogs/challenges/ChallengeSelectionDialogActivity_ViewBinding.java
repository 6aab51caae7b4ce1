/*
 * Connects ChallengeSelectionDialogActivity's annotated fields to views in its layout and routes
 * clicks to its methods. The constructor finds each view in source, stores it in the activity's
 * field, and attaches listeners so the background calls onDismiss and the cancel button calls
 * onRemove. unbind undoes all of this and may run only once.
 */
package com.quanobex.moonworshipper.ui.dialogs.challenges;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

public class ChallengeSelectionDialogActivity_ViewBinding implements Unbinder {
    private ChallengeSelectionDialogActivity target;

    /**
     * Kept here so unbind can still detach the listener after it has nulled the activity's field.
     */
    private View backgroundView;

    private View cancelButton;

    public ChallengeSelectionDialogActivity_ViewBinding(final ChallengeSelectionDialogActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the id is missing or, for the typed form, if the view is
        // the wrong class; the quoted text names the field in that error.
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.background, "field 'mBackground' and method 'onDismiss'");
        target.mBackground = view;
        backgroundView = view;
        // The debouncing listener ignores clicks that follow too quickly after an accepted one, so
        // a double tap does not call onDismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDismiss();
            }
        });
        target.mCardView = Utils.findRequiredView(source, R.id.card, "field 'mCardView'");
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onRemove'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemove();
            }
        });
    }

    @Override
    public void unbind() {
        ChallengeSelectionDialogActivity target = this.target;
        // target is nulled on the first call, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoordinatorLayout = null;
        target.mBackground = null;
        target.mCardView = null;

        // Listeners are cleared before the references are dropped, so the views stop holding the
        // anonymous listeners that capture the activity.
        backgroundView.setOnClickListener(null);
        backgroundView = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
