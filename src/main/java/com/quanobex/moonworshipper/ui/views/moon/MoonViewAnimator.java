/*
 * Runs a one-time entrance animation for a view. On the view's first layout pass it is shrunk to
 * 30% and made fully transparent. After the given delay it fades in and grows to 110% over 600 ms
 * with an overshoot. A single shared instance holds the animate-in step that the delayed runnable
 * calls.
 */
package com.quanobex.moonworshipper.ui.views.moon;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;

public final class MoonViewAnimator {

    public static final MoonViewAnimator INSTANCE = new MoonViewAnimator();

    private MoonViewAnimator() {}

    final void animateIn(View view) {
        if (view != null) {
            view.animate().setInterpolator(new OvershootInterpolator()).alpha(1).scaleX(1.1F)
                    .scaleY(1.1F).setDuration(600L).start();
        }

    }

    public static final void prepareAndAnimate(final View target, final long delay) {
        if (target != null) {
            ViewTreeObserver viewTreeObserver = target.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        target.setScaleX(0.3F);
                        target.setScaleY(0.3F);
                        target.setAlpha(0.0F);
                        // The listener removes itself, so later layout passes do not reset the
                        // view to its hidden state.
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        target.postDelayed(new MoonViewEntranceRunnable(target), delay);

                    }
                });
            }
        }

    }
}
