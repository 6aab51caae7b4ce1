package com.quanobex.moonworshipper.ui.main.views;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;

public final class PopInAnimator {

    public static final PopInAnimator instance;

    private PopInAnimator() {

    }

    /**
     * Animates the view into existence with a 'pop' effect.
     * Make sure to call {@link PopInAnimator#prepareAnimation(View, long)} before triggering the animation.
     * @param view the view to animate
     */
    private final void popIn(View view) {
        // A null view is ignored. It animates to full alpha and scale over 600 ms, with an
        // overshoot past 1 before settling.
        if (view != null) {
            view.animate().setInterpolator(new OvershootInterpolator()).alpha(1f).scaleX(1f).scaleY(1f).setDuration(600).start();
        }
    }

    /**
     * Hides the view on its next layout and animates it in via {@link PopInAnimator#popIn(View)} after a delay.
     * @param v The view to hide and then animate in
     * @param delay milliseconds to wait after layout before animating in
     */
    public static final void prepareAnimation(View v, final long delay) {
        if (v != null) {
            // Null views or observers are skipped without error.
            ViewTreeObserver observer = v.getViewTreeObserver();
            if (observer != null) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final View view = v;
                        if (view != null) {
                            // The view is hidden and shrunk only once it has been laid out, so it
                            // keeps its layout space while invisible.
                            view.setScaleX(0.3f);
                            view.setScaleY(0.3f);
                            view.setAlpha(0f);
                            // Removes itself so the hide and the scheduled pop run only on the
                            // first layout pass.
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // The delay counts from that first layout, not from the
                            // prepareAnimation call.
                            view.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    PopInAnimator.animateIn(instance, view);
                                }
                            }, delay);
                        }
                    }
                });
            }
        }
    }

    public static final void animateIn(PopInAnimator target, View view) {
        target.popIn(view);
    }

    static {
        instance = new PopInAnimator();
    }

}
