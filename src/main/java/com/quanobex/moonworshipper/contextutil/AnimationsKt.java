/*
 * Pops a view: it starts small and dim, then grows to full size while fading away over 1.2
 * seconds.
 */
package com.quanobex.moonworshipper.contextutil;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class AnimationsKt {

    public static final void playPopAnimation(View view) {
        view.setAlpha(0.6f);
        view.setScaleX(0.3f);
        view.setScaleY(0.3f);
        // The animation ends at alpha 0, so the view stays invisible afterwards until something
        // resets it.
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(0f)
                .setDuration(1200)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
