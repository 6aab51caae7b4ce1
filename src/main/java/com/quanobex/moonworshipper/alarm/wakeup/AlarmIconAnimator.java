package com.quanobex.moonworshipper.alarm.wakeup;

import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

/**
 * Drives six alarm icons: hides them and offsets each sideways by a multiple of its own width,
 * then fades and slides them to or away from their laid-out spots. Every view may be null, and any
 * null view is skipped in every step.
 */
public final class AlarmIconAnimator {

    private ImageView innerLeftIcon;
    private ImageView midLeftIcon;
    private ImageView centerIcon;
    private ImageView innerRightIcon;
    private ImageView outerRightIcon;
    private ImageView outerLeftIcon;

    public AlarmIconAnimator(ImageView innerLeftIcon, ImageView midLeftIcon, ImageView centerIcon,
                             ImageView innerRightIcon, ImageView outerLeftIcon, ImageView outerRightIcon)
    {
        this.innerLeftIcon = innerLeftIcon;
        this.midLeftIcon = midLeftIcon;
        this.centerIcon = centerIcon;
        this.innerRightIcon = innerRightIcon;
        this.outerLeftIcon = outerLeftIcon;
        this.outerRightIcon = outerRightIcon;

        // Runs from the constructor, so the icons are hidden before the first frame that shows
        // them.
        prepareViews();
    }

    /**
     * These static accessors let the anonymous layout listeners in prepareViews read the current
     * fields. Because the fields are read when the listener fires, a clearViews call before layout
     * turns the listener into a no-op.
     */
    public static final float getOuterRightTranslation(AlarmIconAnimator iconAnimator) {
        return iconAnimator.computeOuterRightOffset();
    }

    public static final float getOuterLeftTranslation(AlarmIconAnimator iconAnimator) {
        return iconAnimator.computeOuterLeftOffset();
    }

    public static final float getCenterTranslation(AlarmIconAnimator iconAnimator) {
        return iconAnimator.computeCenterOffset();
    }

    public static final ImageView getOuterRightView(AlarmIconAnimator iconAnimator) {
        return iconAnimator.outerRightIcon;
    }

    public static final ImageView getOuterLeftView(AlarmIconAnimator iconAnimator) {
        return iconAnimator.outerLeftIcon;
    }

    public static final ImageView getCenterView(AlarmIconAnimator iconAnimator) {
        return iconAnimator.centerIcon;
    }

    public static final ImageView getInnerRightView(AlarmIconAnimator iconAnimator) {
        return iconAnimator.innerRightIcon;
    }

    public static final ImageView getMidLeftView(AlarmIconAnimator iconAnimator) {
        return iconAnimator.midLeftIcon;
    }

    public static final ImageView getInnerLeftView(AlarmIconAnimator iconAnimator) {
        return iconAnimator.innerLeftIcon;
    }

    public static final int getMidLeftTranslation(AlarmIconAnimator iconAnimator) {
        return iconAnimator.computeMidLeftOffset();
    }

    public static final int getInnerLeftTranslation(AlarmIconAnimator iconAnimator) {
        return iconAnimator.computeInnerLeftOffset();
    }

    public static final float getInnerRightTranslation(AlarmIconAnimator iconAnimator) {
        return iconAnimator.computeInnerRightOffset();
    }


    /**
     * Offsets depend on getWidth(), which is 0 until the view has been laid out, so they are only
     * meaningful after layout. Example for a 90 px icon: -45.
     */
    private final float computeOuterRightOffset() {
        return outerRightIcon.getWidth() * -0.5f;
    }

    /**
     * Example for a 90 px icon: 72.
     */
    private final float computeOuterLeftOffset() {
        return outerLeftIcon.getWidth() * 0.8f;
    }

    /**
     * Example for a 90 px icon: 90, one full width to the right.
     */
    private final float computeCenterOffset() {
        return centerIcon.getWidth() * 1.0f;
    }

    /**
     * Integer math truncates toward zero. A 90 px icon gives -30, and a 100 px icon gives -33, not
     * -33.3. Without the icon the offset is 0, as for the two below.
     */
    private final int computeMidLeftOffset() {
        return midLeftIcon == null ? 0 : midLeftIcon.getWidth() * -1 / 3;
    }

    /**
     * Integer result. A 90 px icon gives 270.
     */
    private final int computeInnerLeftOffset() {
        return innerLeftIcon == null ? 0 : innerLeftIcon.getWidth() * 3;
    }

    /**
     * Example for a 90 px icon: -180. animateSettle also uses this value for the inner-left icon.
     */
    private final float computeInnerRightOffset() {
        return innerRightIcon == null ? 0f : innerRightIcon.getWidth() * -2.0f;
    }

    // Hides all icons and shifts each one to its start offset once it has been laid out.
    private final void prepareViews() {
        ImageView leftOuterView = innerLeftIcon;
        if (leftOuterView != null) {
            // Alpha is set at once because it needs no size. Translation has to wait for layout.
            leftOuterView.setAlpha(0.0f);
        }
        ImageView leftMidView = midLeftIcon;
        if (leftMidView != null) {
            leftMidView.setAlpha(0.0f);
        }
        ImageView centerView = centerIcon;
        if (centerView != null) {
            centerView.setAlpha(0.0f);
        }
        ImageView rightMidView = innerRightIcon;
        if (rightMidView != null) {
            rightMidView.setAlpha(0.0f);
        }
        ImageView rightOuterview = outerRightIcon;
        if (rightOuterview != null) {
            rightOuterview.setAlpha(0.0f);
        }
        ImageView leftFarview = outerLeftIcon;
        if (leftFarview != null) {
            leftFarview.setAlpha(0.0f);
        }

        ImageView leftOuterView1 = innerLeftIcon;
        if (leftOuterView1 != null) {
            ViewTreeObserver viewTreeObserver = leftOuterView1.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // Fires after layout, once getWidth() is real. Setting the translation here
                // instead of now avoids a zero offset.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView leftView = AlarmIconAnimator.getInnerLeftView(AlarmIconAnimator.this);
                        if (leftView != null) {
                            leftView.setTranslationX((float) AlarmIconAnimator.getInnerLeftTranslation(AlarmIconAnimator.this));
                            // The listener removes itself after the first pass. Otherwise every
                            // later layout would snap the icon back to its start offset, even in
                            // the middle of an animation.
                            leftView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        ImageView leftMidView1 = midLeftIcon;
        if (leftMidView1 != null) {
            ViewTreeObserver viewTreeObserver1 = leftMidView1.getViewTreeObserver();
            if (viewTreeObserver1 != null) {
                viewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView leftmidView1 = AlarmIconAnimator.getMidLeftView(AlarmIconAnimator.this);
                        if (leftmidView1 != null) {
                            leftmidView1.setTranslationX((float) AlarmIconAnimator.getMidLeftTranslation(AlarmIconAnimator.this));
                            leftmidView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        ImageView centerView1 = centerIcon;
        if (centerView1 != null) {
            ViewTreeObserver viewTreeObserver2 = centerView1.getViewTreeObserver();
            if (viewTreeObserver2 != null) {
                viewTreeObserver2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView centerView = AlarmIconAnimator.getCenterView(AlarmIconAnimator.this);
                        if (centerView != null) {
                            centerView.setTranslationX(AlarmIconAnimator.getCenterTranslation(AlarmIconAnimator.this));
                            centerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        ImageView rightMidView1 = innerRightIcon;
        if (rightMidView1 != null) {
            ViewTreeObserver viewTreeObserver3 = rightMidView1.getViewTreeObserver();
            if (viewTreeObserver3 != null) {
                viewTreeObserver3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView rightmidView = AlarmIconAnimator.getInnerRightView(AlarmIconAnimator.this);
                        if (rightmidView != null) {
                            rightmidView.setTranslationX(AlarmIconAnimator.getInnerRightTranslation(AlarmIconAnimator.this));
                            rightmidView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        ImageView rightOuterview1 = outerRightIcon;
        if (rightOuterview1 != null) {
            ViewTreeObserver viewTreeObserver4 = rightOuterview1.getViewTreeObserver();
            if (viewTreeObserver4 != null) {
                viewTreeObserver4.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView rightOuterview = AlarmIconAnimator.getOuterRightView(AlarmIconAnimator.this);
                        if (rightOuterview != null) {
                            rightOuterview.setTranslationX(AlarmIconAnimator.getOuterRightTranslation(AlarmIconAnimator.this));
                            rightOuterview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        ImageView leftFarview1 = outerLeftIcon;
        if (leftFarview1 != null) {
            ViewTreeObserver viewTreeObserver5 = leftFarview1.getViewTreeObserver();
            if (viewTreeObserver5 != null) {
                viewTreeObserver5.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView leftfarView = AlarmIconAnimator.getOuterLeftView(AlarmIconAnimator.this);
                        if (leftfarView != null) {
                            leftfarView.setTranslationX(AlarmIconAnimator.getOuterLeftTranslation(AlarmIconAnimator.this));
                            leftfarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fades every icon out while pushing it further sideways. Calling animate() again on a view
     * replaces any running animation of the same properties, so this can interrupt animateIn or
     * animateSettle.
     */
    public final void animateOut() {
        ViewPropertyAnimator animate;
        ViewPropertyAnimator alpha;
        ViewPropertyAnimator translationX;
        ViewPropertyAnimator duration;
        ViewPropertyAnimator startDelay;
        ViewPropertyAnimator animate2;
        ViewPropertyAnimator alpha2;
        ViewPropertyAnimator translationX2;
        ViewPropertyAnimator duration2;
        ViewPropertyAnimator startDelay2;
        ViewPropertyAnimator animate3;
        ViewPropertyAnimator alpha3;
        ViewPropertyAnimator translationX3;
        ViewPropertyAnimator duration3;
        ViewPropertyAnimator startDelay3;
        ViewPropertyAnimator animate4;
        ViewPropertyAnimator alpha4;
        ViewPropertyAnimator translationX4;
        ViewPropertyAnimator duration4;
        ViewPropertyAnimator startDelay4;
        ViewPropertyAnimator animate5;
        ViewPropertyAnimator alpha5;
        ViewPropertyAnimator translationX5;
        ViewPropertyAnimator duration5;
        ViewPropertyAnimator startDelay5;
        ViewPropertyAnimator animate6;
        ViewPropertyAnimator alpha6;
        ViewPropertyAnimator translationX6;
        ViewPropertyAnimator duration6;
        ViewPropertyAnimator startDelay6;
        ImageView outerLeft = outerLeftIcon;
        // The outer icons move by multiples of the mid-left icon's width, not their own. With
        // mid-left at 90 px, the offset is -30, so outer-left goes to 240 and outer-right goes to
        // -240.
        if (!(outerLeft == null || (animate6 = outerLeft.animate()) == null || (alpha6 = animate6.alpha(0.0f)) == null || (translationX6 = alpha6.translationX((float) (computeMidLeftOffset() * -8))) == null || (duration6 = translationX6.setDuration(800)) == null || (startDelay6 = duration6.setStartDelay(0)) == null)) {
            startDelay6.setInterpolator(new AccelerateInterpolator());
        }
        ImageView outerRight = outerRightIcon;
        if (!(outerRight == null || (animate5 = outerRight.animate()) == null || (alpha5 = animate5.alpha(0.0f)) == null || (translationX5 = alpha5.translationX((float) (computeMidLeftOffset() * 8))) == null || (duration5 = translationX5.setDuration(700)) == null || (startDelay5 = duration5.setStartDelay(0)) == null)) {
            startDelay5.setInterpolator(new AccelerateInterpolator());
        }
        ImageView midLeft = midLeftIcon;
        if (!(midLeft == null || (animate4 = midLeft.animate()) == null || (alpha4 = animate4.alpha(0.0f)) == null || (translationX4 = alpha4.translationX((float) (computeMidLeftOffset() * -4))) == null || (duration4 = translationX4.setDuration(400)) == null || (startDelay4 = duration4.setStartDelay(0)) == null)) {
            startDelay4.setInterpolator(new AccelerateInterpolator());
        }
        ImageView center = centerIcon;
        // With a 90 px centre icon, this goes to -180, to the left of its home position.
        if (!(center == null || (animate3 = center.animate()) == null || (alpha3 = animate3.alpha(0.0f)) == null || (translationX3 = alpha3.translationX((float) (computeCenterOffset() * -2))) == null || (duration3 = translationX3.setDuration(600)) == null || (startDelay3 = duration3.setStartDelay(0)) == null)) {
            startDelay3.setInterpolator(new AccelerateInterpolator());
        }
        ImageView innerLeft = innerLeftIcon;
        // The inner icons are scaled from the inner-left offset. With inner-left at 90 px,
        // inner-left goes to -810 and inner-right goes to -270.
        if (!(innerLeft == null || (animate2 = innerLeft.animate()) == null || (alpha2 = animate2.alpha(0.0f)) == null || (translationX2 = alpha2.translationX((float) (computeInnerLeftOffset() * -3))) == null || (duration2 = translationX2.setDuration(500)) == null || (startDelay2 = duration2.setStartDelay(0)) == null)) {
            startDelay2.setInterpolator(new AccelerateInterpolator());
        }
        ImageView innerRight = innerRightIcon;
        if (innerRight != null && (animate = innerRight.animate()) != null && (alpha = animate.alpha(0.0f)) != null && (translationX = alpha.translationX((float) (computeInnerLeftOffset() * -1))) != null && (duration = translationX.setDuration(400)) != null && (startDelay = duration.setStartDelay(0)) != null) {
            startDelay.setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * Fades icons in and slides them back to their laid-out position (translation 0). The centre
     * icon is left to animateSettle. Outer and mid icons end at 2000 ms, and inner icons end at
     * 1700 ms (500 delay + 1200).
     */
    public final void animateIn() {
        ViewPropertyAnimator startDelay;
        ViewPropertyAnimator duration;
        ViewPropertyAnimator translationX;
        ViewPropertyAnimator alpha;
        ViewPropertyAnimator animate;
        ViewPropertyAnimator startDelay2;
        ViewPropertyAnimator duration2;
        ViewPropertyAnimator translationX2;
        ViewPropertyAnimator alpha2;
        ViewPropertyAnimator animate2;
        ViewPropertyAnimator startDelay3;
        ViewPropertyAnimator duration3;
        ViewPropertyAnimator translationX3;
        ViewPropertyAnimator alpha3;
        ViewPropertyAnimator animate3;
        ViewPropertyAnimator startDelay4;
        ViewPropertyAnimator duration4;
        ViewPropertyAnimator translationX4;
        ViewPropertyAnimator alpha4;
        ViewPropertyAnimator animate4;
        ViewPropertyAnimator startDelay5;
        ViewPropertyAnimator duration5;
        ViewPropertyAnimator translationX5;
        ViewPropertyAnimator alpha5;
        ViewPropertyAnimator animate5;
        ImageView outerLeft = outerLeftIcon;
        if (!(outerLeft == null || (animate4 = outerLeft.animate()) == null || (alpha5 = animate4.alpha(1.0f)) == null || (translationX5 = alpha5.translationX(0.0f)) == null || (duration5 = translationX5.setDuration(2000)) == null || (startDelay5 = duration5.setStartDelay(0)) == null)) {
            startDelay5.setInterpolator(new OvershootInterpolator(1.2f));
        }
        ImageView outerRight = outerRightIcon;
        if (!(outerRight == null || (animate3 = outerRight.animate()) == null || (alpha4 = animate3.alpha(1.0f)) == null || (translationX4 = alpha4.translationX(0.0f)) == null || (duration4 = translationX4.setDuration(2000)) == null || (startDelay4 = duration4.setStartDelay(0)) == null)) {
            startDelay4.setInterpolator(new OvershootInterpolator(1.2f));
        }
        ImageView midLeft = midLeftIcon;
        // Starts last (1000 ms delay) with a stronger overshoot, so it arrives after the inner
        // icons have begun.
        if (!(midLeft == null || (animate2 = midLeft.animate()) == null || (alpha3 = animate2.alpha(1.0f)) == null || (translationX3 = alpha3.translationX(0.0f)) == null || (duration3 = translationX3.setDuration(1000)) == null || (startDelay3 = duration3.setStartDelay(1000)) == null)) {
            startDelay3.setInterpolator(new OvershootInterpolator(1.5f));
        }
        ImageView innerLeft = innerLeftIcon;
        if (!(innerLeft == null || (animate = innerLeft.animate()) == null || (alpha2 = animate.alpha(1.0f)) == null || (translationX2 = alpha2.translationX(0.0f)) == null || (duration2 = translationX2.setDuration(1200)) == null || (startDelay2 = duration2.setStartDelay(500)) == null)) {
            startDelay2.setInterpolator(new DecelerateInterpolator());
        }
        ImageView innerRight = innerRightIcon;
        if (innerRight != null && (animate5 = innerRight.animate()) != null && (alpha = animate5.alpha(1.0f)) != null && (translationX = alpha.translationX(0.0f)) != null && (duration = translationX.setDuration(1200)) != null && (startDelay = duration.setStartDelay(500)) != null) {
            startDelay.setInterpolator(new DecelerateInterpolator());
        }
    }

    /**
     * Brings the centre icon in and replays the inner-left slide from a new start point. The other
     * icons are left as they are.
     */
    public final void animateSettle() {
        ViewPropertyAnimator startDelay;
        ViewPropertyAnimator duration;
        ViewPropertyAnimator translationX;
        ViewPropertyAnimator alpha;
        ViewPropertyAnimator animate;
        ViewPropertyAnimator startDelay2;
        ViewPropertyAnimator duration2;
        ViewPropertyAnimator translationX2;
        ViewPropertyAnimator alpha2;
        ViewPropertyAnimator animate2;
        ViewPropertyAnimator startDelay3;
        ViewPropertyAnimator duration3;
        ViewPropertyAnimator translationX3;
        ViewPropertyAnimator alpha3;
        ViewPropertyAnimator animate3;
        ImageView center = centerIcon;
        if (!(center == null || (animate3 = center.animate()) == null || (alpha3 = animate3.alpha(1.0f)) == null || (translationX3 = alpha3.translationX(0.0f)) == null || (duration3 = translationX3.setDuration(2400)) == null || (startDelay3 = duration3.setStartDelay(0)) == null)) {
            startDelay3.setInterpolator(new DecelerateInterpolator());
        }
        ImageView leftMidView = innerLeftIcon;
        if (leftMidView != null) {
            // This jump must come before animate() so the slide starts from the inner-right
            // offset, measured from inner-right's width. Example for 90 px: a jump to -180, then a
            // glide to 0 over 2200 ms.
            leftMidView.setTranslationX(computeInnerRightOffset());
        }
        ImageView leftMidView1 = innerLeftIcon;
        if (leftMidView1 != null && (animate2 = leftMidView1.animate()) != null && (alpha2 = animate2.alpha(1.0f)) != null && (translationX2 = alpha2.translationX(0.0f)) != null && (duration2 = translationX2.setDuration(2200)) != null && (startDelay2 = duration2.setStartDelay(0)) != null) {
            startDelay2.setInterpolator(new DecelerateInterpolator());
        }
        ImageView leftMidView2 = midLeftIcon;
        if (!(leftMidView2 == null || (animate = leftMidView2.animate()) == null || (alpha = animate.alpha(1.0f)) == null || (translationX = alpha.translationX(0.0f)) == null || (duration = translationX.setDuration(1000)) == null || (startDelay = duration.setStartDelay(500)) == null)) {
            startDelay.setInterpolator(new DecelerateInterpolator());
        }
    }

    /**
     * Drops every view reference. After this, the animate methods and pending layout listeners do
     * nothing, because each step checks for null.
     */
    public final void clearViews() {
        innerLeftIcon = null;
        midLeftIcon = null;
        centerIcon = null;
        innerRightIcon = null;
        outerRightIcon = null;
        outerLeftIcon = null;
    }

}
