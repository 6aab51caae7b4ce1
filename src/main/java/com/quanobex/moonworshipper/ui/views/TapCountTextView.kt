/*
 * Shows a countdown of remaining taps and plays a short pop animation on each tap. registerTap
 * raises the running count and writes puzzleCount minus that count as the text. It then starts
 * playTapAnimation, which fades, scales and tilts the view together and hides it again at the end.
 * The count persists across calls, so each call lowers the shown number by one.
 */
package com.quanobex.moonworshipper.ui.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

class TapCountTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WakeyTextView(context, attrs, defStyleAttr) {

    var count = 0
    var puzzleCount = 0
    var tiltClockwise = false

    /**
     * Pre-increments count before subtracting, so with puzzleCount 10 the first call shows 9 and
     * returns 1, and the tenth shows 0 and returns 10.
     */
    fun registerTap(puzzleCount: Int): Int {
        this.puzzleCount = puzzleCount
        this.text = "${puzzleCount - ++count}"
        playTapAnimation()
        return count
    }

    private fun playTapAnimation() {
        // Alternates the tilt direction on every tap
        tiltClockwise = !tiltClockwise

        val fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", alpha, 1f, 1f, 0f).apply {
            duration = 800
            interpolator = DecelerateInterpolator()
        }
        // If an earlier pop left the view at the full 1.5 scale, it snaps down to 1.2 and grows
        // from there, so a quick repeat tap still shows visible growth instead of starting at 1.5.
        val scaleCap = if (scaleX == 1.5f || scaleY == 1.5f) {
            scaleX = 1.2f
            scaleY = 1.2f
            1.2f
        } else 1f
        val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", scaleCap, 1.5f).apply {
            duration = 500
            interpolator = OvershootInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", scaleCap, 1.5f).apply {
            duration = 500
            interpolator = OvershootInterpolator()
        }
        // With a single value, the animator runs from the current rotation to plus or minus 5.5
        // degrees, so consecutive taps swing the view between the two sides.
        val tiltAnimator = ObjectAnimator.ofFloat(this, "rotation", if (tiltClockwise) 5.5f else 5.5f * -1).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
        }

        AnimatorSet().apply {
            playTogether(fadeAnimator, scaleXAnimator, scaleYAnimator, tiltAnimator)
            start()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    alpha = 0f
                    scaleX = 1f
                    scaleY = 1f
                }
            })
        }
    }


}
