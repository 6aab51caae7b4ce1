/*
 * Animates six optional icons. The constructor hides them all and, once each has been laid out,
 * shifts it sideways by an amount scaled from an icon width. animateIn, animateSettle and
 * animateOut then run ViewPropertyAnimator fades and slides, each with its own duration, delay and
 * interpolator, either back to rest or away from it. Every method skips a null icon, so any subset
 * of views may be passed. clearViews drops all references, after which the animate methods do
 * nothing.
 */
package com.quanobex.moonworshipper.alarm.wakeup;

import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public final class AlarmIconAnimator {

    /**
     * Each field may be null and is read again at layout and animation time, so clearViews also
     * affects listeners that are already registered.
     */
    private ImageView innerLeftIcon;
    private ImageView midLeftIcon;
    private ImageView centerIcon;
    private ImageView innerRightIcon;
    private ImageView outerRightIcon;
    private ImageView outerLeftIcon;

    /**
     * Parameter order differs from field order: outerLeftIcon comes fifth and outerRightIcon
     * sixth, so callers must pass them in this order. prepareViews runs here, so the icons are
     * invisible from construction on.
     */
    public AlarmIconAnimator(ImageView innerLeftIcon, ImageView midLeftIcon, ImageView centerIcon,
                             ImageView innerRightIcon, ImageView outerLeftIcon, ImageView outerRightIcon)
    {
        this.innerLeftIcon = innerLeftIcon;
        this.midLeftIcon = midLeftIcon;
        this.centerIcon = centerIcon;
        this.innerRightIcon = innerRightIcon;
        this.outerLeftIcon = outerLeftIcon;
        this.outerRightIcon = outerRightIcon;

        prepareViews();
    }

    private final float computeOuterRightOffset() {
        // A 100 px icon starts 50 px to the left. Unlike the three offsets below, this one and the
        // next two have no null check, so callers must check the icon first.
        return outerRightIcon.getWidth() * -0.5f;
    }

    private final float computeOuterLeftOffset() {
        // A 100 px icon starts 80 px to the right.
        return outerLeftIcon.getWidth() * 0.8f;
    }

    private final float computeCenterOffset() {
        // The icon starts one full width to the right, for example 100 px for a 100 px icon.
        return centerIcon.getWidth() * 1.0f;
    }

    /**
     * Integer math truncates toward zero. A 90 px icon gives -30, and a 100 px icon gives -33, not
     * -33.3. Without the icon the offset is 0, as for the two below.
     */
    private final int computeMidLeftOffset() {
        return midLeftIcon == null ? 0 : midLeftIcon.getWidth() * -1 / 3;
    }

    private final int computeInnerLeftOffset() {
        // The offset is three times the width, so a 40 px icon starts 120 px to the right.
        // animateOut multiplies this value again.
        return innerLeftIcon == null ? 0 : innerLeftIcon.getWidth() * 3;
    }

    private final float computeInnerRightOffset() {
        // The offset is twice the width, to the left, so a 40 px icon gives -80. animateSettle
        // also applies this value to innerLeftIcon.
        return innerRightIcon == null ? 0f : innerRightIcon.getWidth() * -2.0f;
    }

    // Hides all icons and shifts each one to its start offset once it has been laid out.
    private final void prepareViews() {
        // Alpha is set at once so no icon shows at its layout position before the first animation.
        // Translation has to wait for layout, because getWidth returns 0 until then.
        if (innerLeftIcon != null) {
            innerLeftIcon.setAlpha(0.0f);
        }
        if (midLeftIcon != null) {
            midLeftIcon.setAlpha(0.0f);
        }
        if (centerIcon != null) {
            centerIcon.setAlpha(0.0f);
        }
        if (innerRightIcon != null) {
            innerRightIcon.setAlpha(0.0f);
        }
        if (outerRightIcon != null) {
            outerRightIcon.setAlpha(0.0f);
        }
        if (outerLeftIcon != null) {
            outerLeftIcon.setAlpha(0.0f);
        }

        // Each listener rereads its field instead of using the captured view, so a clearViews call
        // before layout makes it skip the shift. It removes itself after the first shift, so later
        // layouts don't reset a translation that an animation has changed.
        if (innerLeftIcon != null) {
            ViewTreeObserver viewTreeObserver = innerLeftIcon.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView icon = innerLeftIcon;
                        if (icon != null) {
                            icon.setTranslationX(computeInnerLeftOffset());
                            icon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        if (midLeftIcon != null) {
            ViewTreeObserver viewTreeObserver = midLeftIcon.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView icon = midLeftIcon;
                        if (icon != null) {
                            icon.setTranslationX(computeMidLeftOffset());
                            icon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        if (centerIcon != null) {
            ViewTreeObserver viewTreeObserver = centerIcon.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView icon = centerIcon;
                        if (icon != null) {
                            icon.setTranslationX(computeCenterOffset());
                            icon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        if (innerRightIcon != null) {
            ViewTreeObserver viewTreeObserver = innerRightIcon.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView icon = innerRightIcon;
                        if (icon != null) {
                            icon.setTranslationX(computeInnerRightOffset());
                            icon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        if (outerRightIcon != null) {
            ViewTreeObserver viewTreeObserver = outerRightIcon.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView icon = outerRightIcon;
                        if (icon != null) {
                            icon.setTranslationX(computeOuterRightOffset());
                            icon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        if (outerLeftIcon != null) {
            ViewTreeObserver viewTreeObserver = outerLeftIcon.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ImageView icon = outerLeftIcon;
                        if (icon != null) {
                            icon.setTranslationX(computeOuterLeftOffset());
                            icon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * All six exits start together with no delay and accelerate, so they finish within 800 ms.
     * Each call replaces any running alpha and translation animation on that view. Both outer
     * targets come from the mid-left offset. With a 90 px midLeftIcon that offset is -30, so
     * outerLeftIcon goes to 240 and outerRightIcon to -240. With no midLeftIcon, both only fade in
     * place.
     */
    public final void animateOut() {
        if (outerLeftIcon != null) {
            outerLeftIcon.animate().alpha(0.0f).translationX(computeMidLeftOffset() * -8).setDuration(800).setStartDelay(0)
                    .setInterpolator(new AccelerateInterpolator());
        }
        if (outerRightIcon != null) {
            outerRightIcon.animate().alpha(0.0f).translationX(computeMidLeftOffset() * 8).setDuration(700).setStartDelay(0)
                    .setInterpolator(new AccelerateInterpolator());
        }
        if (midLeftIcon != null) {
            // The mid-left icon goes to -4 times its own offset, so -30 becomes 120.
            midLeftIcon.animate().alpha(0.0f).translationX(computeMidLeftOffset() * -4).setDuration(400).setStartDelay(0)
                    .setInterpolator(new AccelerateInterpolator());
        }
        if (centerIcon != null) {
            // The center icon moves two widths to the left, to -200 for a 100 px icon.
            centerIcon.animate().alpha(0.0f).translationX(computeCenterOffset() * -2).setDuration(600).setStartDelay(0)
                    .setInterpolator(new AccelerateInterpolator());
        }
        if (innerLeftIcon != null) {
            // With a 40 px innerLeftIcon the offset is 120, so it ends at -360. innerRightIcon
            // uses the same offset negated and ends at -120.
            innerLeftIcon.animate().alpha(0.0f).translationX(computeInnerLeftOffset() * -3).setDuration(500).setStartDelay(0)
                    .setInterpolator(new AccelerateInterpolator());
        }
        if (innerRightIcon != null) {
            innerRightIcon.animate().alpha(0.0f).translationX(computeInnerLeftOffset() * -1).setDuration(400).setStartDelay(0)
                    .setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * Brings five icons to full opacity at rest. centerIcon stays hidden here, and animateSettle
     * shows it. The outer icons take 2000 ms with a 1.2 overshoot. The inner pair runs from 500 to
     * 1700 ms. Mid-left runs from 1000 to 2000 ms with a stronger 1.5 overshoot, so everything
     * ends by 2000 ms.
     */
    public final void animateIn() {
        if (outerLeftIcon != null) {
            outerLeftIcon.animate().alpha(1.0f).translationX(0.0f).setDuration(2000).setStartDelay(0)
                    .setInterpolator(new OvershootInterpolator(1.2f));
        }
        if (outerRightIcon != null) {
            outerRightIcon.animate().alpha(1.0f).translationX(0.0f).setDuration(2000).setStartDelay(0)
                    .setInterpolator(new OvershootInterpolator(1.2f));
        }
        if (midLeftIcon != null) {
            midLeftIcon.animate().alpha(1.0f).translationX(0.0f).setDuration(1000).setStartDelay(1000)
                    .setInterpolator(new OvershootInterpolator(1.5f));
        }
        if (innerLeftIcon != null) {
            innerLeftIcon.animate().alpha(1.0f).translationX(0.0f).setDuration(1200).setStartDelay(500)
                    .setInterpolator(new DecelerateInterpolator());
        }
        if (innerRightIcon != null) {
            innerRightIcon.animate().alpha(1.0f).translationX(0.0f).setDuration(1200).setStartDelay(500)
                    .setInterpolator(new DecelerateInterpolator());
        }
    }

    /**
     * Shows the center icon and replays the inner-left and mid-left entrances. The outer and
     * inner-right icons are left as they are.
     */
    public final void animateSettle() {
        if (centerIcon != null) {
            centerIcon.animate().alpha(1.0f).translationX(0.0f).setDuration(2400).setStartDelay(0)
                    .setInterpolator(new DecelerateInterpolator());
        }
        if (innerLeftIcon != null) {
            // innerLeftIcon snaps to the inner-right offset, computed from innerRightIcon's width,
            // or 0 without that icon. A 40 px innerRightIcon puts it at -80 before the 2200 ms
            // slide to 0.
            innerLeftIcon.setTranslationX(computeInnerRightOffset());
        }
        if (innerLeftIcon != null) {
            innerLeftIcon.animate().alpha(1.0f).translationX(0.0f).setDuration(2200).setStartDelay(0)
                    .setInterpolator(new DecelerateInterpolator());
        }
        if (midLeftIcon != null) {
            // The mid-left icon starts after 500 ms and ends at 1500 ms, before the center's 2400
            // ms fade finishes.
            midLeftIcon.animate().alpha(1.0f).translationX(0.0f).setDuration(1000).setStartDelay(500)
                    .setInterpolator(new DecelerateInterpolator());
        }
    }

    /**
     * Afterwards every animate method does nothing, and pending layout listeners skip their shift.
     * Animations that are already running are not cancelled here.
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
