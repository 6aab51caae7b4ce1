/*
 * Moves a sun view up and down by animating its translationY relative to a position supplied by
 * the caller. show stores that position and keeps the view transparent until its first layout,
 * when the height is known. It then places the view and starts a slow or fast rise. The rise
 * methods cancel any running rise before starting a new one-second move. Every movement method
 * needs show to have been called first, because each reads the stored position.
 */
package com.quanobex.moonworshipper.ui.views.sun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class AlarmSunView extends FrameLayout {

    private ViewPropertyAnimator sunAnimator;
    private SunPosition sunPosition;

    public AlarmSunView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Short mode lasts 1 s and long mode 20 s. Both end one eighth of the height above topY; for
     * example, topY 800 with height 1600 ends at 600.
     */
    private void animateTo(final Boolean shortDuration){
        int duration = shortDuration ? 1000 : 20000;
        int top = sunPosition.getTopY() - (getHeight() / 8);
        sunAnimator = animate().translationY(top).setDuration(duration).setInterpolator(new DecelerateInterpolator());
        sunAnimator.start();
    }

    public void cancelAnimation(){
        if (sunAnimator != null) {
            sunAnimator.cancel();
        }
    }

    public void show(final Boolean shortDuration, final SunPosition sunPosition){

        this.sunPosition = sunPosition;
        setAlpha(0);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setAlpha(1);
                // Short mode starts a quarter of the height below topY, which is 1200 in the
                // example above, so the quick rise covers more distance; long mode starts at topY.
                int translateY = shortDuration ? AlarmSunView.this.sunPosition.getTopY() + (getHeight() / 4) : AlarmSunView.this.sunPosition.getTopY();
                setTranslationY(translateY);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                animateTo(shortDuration);
            }
        });
    }

    public void lowerSun() {
        // Targets an absolute offset of half the height plus half the radius rather than one
        // relative to topY, and this animation is not stored in sunAnimator.
        animate()
                .translationY(this.getHeight() / 2 + (sunPosition.getRadius() / 2))
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();
    }

    public void riseToHorizon() {
        if (sunAnimator != null) {
            sunAnimator.cancel();
        }
        // With topY 800 and height 1600 this ends at 800 - 400 = 400.
        int top = sunPosition.getTopY() - (getHeight() / 4);
        sunAnimator = animate()
                .translationY(top)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(1000);
        sunAnimator.start();
    }

    public void riseHigh() {
        if (sunAnimator != null) {
            sunAnimator.cancel();
        }
        // With topY 800 and height 1600 this ends at 800 - 228 = 572, which is lower on screen
        // than riseToHorizon's 400.
        int top = sunPosition.getTopY() - (getHeight() / 7);
        sunAnimator = animate()
                .translationY(top)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(1000);
        sunAnimator.start();
    }

    public interface SunPosition {
        int getTopY();
        float getRadius();
    }
}
