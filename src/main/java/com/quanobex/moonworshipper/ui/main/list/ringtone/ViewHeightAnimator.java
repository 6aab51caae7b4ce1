package com.quanobex.moonworshipper.ui.main.list.ringtone;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewHeightAnimator {

    /**
     * Shrinks the view's height to zero while fading it out, then hides it.
     * @param view The view to hide
     * @return The duration of the animation, in milliseconds.
     */
    public static long expand(final View view) {
        // Uses the last measured height, so the view must already have been laid out once.
        final int measuredHeight = view.getMeasuredHeight();

        Animation expandAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is set to GONE instead of being left at height zero,
                // so it stops taking space.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // The height shrinks linearly. For example, 300 px at half time gives 300 -
                    // 150 = 150 px.
                    view.getLayoutParams().height = measuredHeight - ((int) (measuredHeight * interpolatedTime));
                    view.requestLayout();
                }
                view.setAlpha(1 - interpolatedTime);
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that layout bounds change every frame.
                return true;
            }
        };

        // The duration scales with height in dp. For example, 300 px at density 3 gives 100 ms.
        // Taller views animate longer.
        expandAnimation.setDuration((int) (measuredHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(expandAnimation);
        return expandAnimation.getDuration();
    }

    /**
     * Shows the view, growing its height from zero to its measured height while fading it in.
     * @param view The view to reveal
     * @return The duration of the animation, in milliseconds
     */
    public static long collapse(final View view) {
        // As wide as its parent, and as tall as its content wants.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int measuredHeight = view.getMeasuredHeight();

        // Starts at 1 px before becoming visible, so the view never shows at full height for a
        // frame.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so the view can still resize with its
                // content after the animation.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (measuredHeight * interpolatedTime);
                view.requestLayout();
                view.setAlpha(interpolatedTime);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration((int) (measuredHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
        return animation.getDuration();
    }
}
