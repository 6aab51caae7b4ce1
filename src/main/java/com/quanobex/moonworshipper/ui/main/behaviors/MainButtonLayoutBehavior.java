/*
 * Gives a ConstraintLayout in a CoordinatorLayout the same snackbar handling as the empty-view
 * behavior. Snackbar layouts are declared as dependencies, and their moves are routed to
 * adjustForSnackbar. The child also dodges the bottom inset edge, so the coordinator shifts it
 * clear of any sibling that claims that edge.
 */
package com.quanobex.moonworshipper.ui.main.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class MainButtonLayoutBehavior extends CoordinatorLayout.Behavior<ConstraintLayout> {

    public MainButtonLayoutBehavior() {
    }

    public MainButtonLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ConstraintLayout cl, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, ConstraintLayout child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            adjustForSnackbar(parent, child, dependency);
        }
        // False means the child's layout was not altered here, so the coordinator does no extra
        // pass for it.
        return false;
    }

    @Override
    public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams lp) {
        // NO_GRAVITY is the unset default, and any edges set explicitly survive attachment.
        if (lp.dodgeInsetEdges == Gravity.NO_GRAVITY) {
            lp.dodgeInsetEdges = Gravity.BOTTOM;
        }
    }

    // Currently does nothing when a snackbar appears.
    private void adjustForSnackbar(CoordinatorLayout parent, ConstraintLayout child, View dependency) {
    }
}
