/*
 * Drives a moon face built from three stacked GIF views, one for the default face, one for
 * snoozing and one for the release, and cross-fades between them. Each transition renders the
 * matching FaceAnimation into its target view through the app's FaceRenderer. It rewinds that
 * view's GIF, fades the view to activeAlpha and fades the other two views to zero. Each transition
 * returns early when its target face is already fully shown. When a release animation completes, a
 * GIF listener returns to the default face unless the state has become Snooze.
 */
package com.quanobex.moonworshipper.ui.views.moon

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.ViewCompat

import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.contextutil.getApp
import com.quanobex.moonworshipper.face.FaceRenderer
import com.quanobex.moonworshipper.assets.FaceAnimation

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

open class GifAlarmMoonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMoonView(context, attrs, defStyleAttr) {

    /**
     * These lookups run during construction, after the base class constructor, so the three ids
     * must already be in this view's hierarchy; the init block uses them right away.
     */
    private var defaultMoonView = findViewById<GifImageView>(R.id.moon_default)
    private var angryInView = findViewById<GifImageView>(R.id.moon_angry_in)
    private var angryOutView = findViewById<GifImageView>(R.id.moon_angry_out)
    private var activeAlpha = 1f
    /**
     * Must stay declared above the init block, since initializers run in order and refresh()
     * already uses it.
     */
    val faceRenderer: FaceRenderer = context.getApp().faceRenderer


    init {
        refresh()
        angryInView.alpha = 0f
        angryOutView.alpha = 0f

    }

    private fun refresh() {
        showDefaultFace()
    }

    /**
     * Replays the release face like onReleased, but only rewinds its GIF to the first frame
     * without calling start, and its guard compares against 1f rather than activeAlpha.
     */
    fun resetSnoozeRelease() {
        if (angryOutView.alpha == 1f) return
        faceRenderer.renderAnimated(FaceAnimation.MoonFaceSnoozeRelease, angryOutView)
        val gifDrawable = angryOutView.drawable
        // The check passes for a GifDrawable or for null, so the cast below cannot throw and the
        // ?. calls skip a null drawable.
        if (gifDrawable is GifDrawable?) {
            with(angryOutView.drawable as GifDrawable?) {
                // Falls back to the default face once the release animation ends, unless snoozed again
                this?.addAnimationListener(object : pl.droidsonroids.gif.AnimationListener {
                    override fun onAnimationCompleted(loopNumber: Int) {
                        if (currentState != MoonState.Snooze) {
                            showDefaultFace()
                        }
                    }
                })

                this?.seekTo(0)
            }
        }

        ViewCompat.animate(angryOutView).apply {
            alpha(1f)
            setDuration(SHORT_DELAY)
        }.start()

        ViewCompat.animate(angryInView).apply {
            setStartDelay(ZERO_DELAY)
            alpha(0f)
            setDuration(SHORT_DELAY)
        }.start()

        ViewCompat.animate(defaultMoonView).apply {
            setStartDelay(ZERO_DELAY)
            alpha(0f)
            setDuration(SHORT_DELAY)
        }.start()
    }

    /**
     * Renders the default animation even when it is already visible, but only rewinds, restarts
     * and fades when its alpha differs from activeAlpha.
     */
    open fun showDefaultFace() {
        faceRenderer.renderAnimated(FaceAnimation.MoonFaceDefault, defaultMoonView)
        if (defaultMoonView.alpha == activeAlpha) return
        val gifDrawable = defaultMoonView.drawable
        if (gifDrawable is GifDrawable?) {
            with(defaultMoonView.drawable as GifDrawable?) {
                this?.seekTo(0)
                this?.start()
            }
        }

        ViewCompat.animate(defaultMoonView).apply {
            alpha(activeAlpha)
            setDuration(SHORT_DELAY)
        }.start()

        ViewCompat.animate(angryInView).apply {
            alpha(0f)
            setStartDelay(ZERO_DELAY)
            setDuration(SHORT_DELAY)
        }.start()


        ViewCompat.animate(angryOutView).apply {
            alpha(0f)
            setStartDelay(ZERO_DELAY)
            setDuration(SHORT_DELAY)
        }.start()


    }

    /**
     * Two thirds of the default face height using integer division, so a height of 300 gives 200
     * and a height of 100 gives 66.
     */
    override fun getMoonThresholdY(): Int {
        return defaultMoonView.height * 2 / 3
    }

    /**
     * Stops all three GIFs before handing over to the base cleanup; a view with a null drawable is
     * skipped.
     */
    override fun onCleared() {
        (defaultMoonView.drawable as GifDrawable?)?.stop()
        (angryInView.drawable as GifDrawable?)?.stop()
        (angryOutView.drawable as GifDrawable?)?.stop()
        super.onCleared()
    }

    /**
     * Shows the snooze face; the alpha guard keeps repeated snooze events from restarting its GIF.
     */
    override fun onSnoozed() {
        if (angryInView.alpha == activeAlpha) return
        faceRenderer.renderAnimated(FaceAnimation.MoonFaceSnooze, angryInView)

        val gifDrawable = angryInView.drawable
        if (gifDrawable is GifDrawable?) {
            with(angryInView.drawable as GifDrawable?) {
                this?.seekTo(0)
                this?.start()
            }
        }
        ViewCompat.animate(angryInView).apply {
            alpha(activeAlpha)
            setDuration(SHORT_DELAY)
        }.start()

        ViewCompat.animate(angryOutView).apply {
            alpha(0f)
            setStartDelay(ZERO_DELAY)
            setDuration(SHORT_DELAY)
        }.start()


        ViewCompat.animate(defaultMoonView).apply {
            alpha(0f)
            setStartDelay(ZERO_DELAY)
            setDuration(SHORT_DELAY)
        }.start()


    }

    /**
     * A release that comes from a puzzle changes nothing here; only a non-puzzle release plays the
     * release face.
     */
    override fun onReleased(fromPuzzle: Boolean) {
        if (angryOutView.alpha == activeAlpha) return
        if (!fromPuzzle) {
            faceRenderer.renderAnimated(FaceAnimation.MoonFaceSnoozeRelease, angryOutView)
            val gifDrawable = angryOutView.drawable
            if (gifDrawable is GifDrawable?) {
                with(angryOutView.drawable as GifDrawable?) {
                    // Falls back to the default face once the release animation ends, unless snoozed again
                    this?.addAnimationListener(object : pl.droidsonroids.gif.AnimationListener {
                        override fun onAnimationCompleted(loopNumber: Int) {
                            if (currentState != MoonState.Snooze) {
                                showDefaultFace()
                            }
                        }
                    })

                    this?.seekTo(0)
                    this?.start()
                }
            }


            ViewCompat.animate(angryOutView).apply {
                alpha(activeAlpha)
                setDuration(SHORT_DELAY)
            }.start()

            ViewCompat.animate(angryInView).apply {
                setStartDelay(ZERO_DELAY)
                alpha(0f)
                setDuration(SHORT_DELAY)
            }.start()

            ViewCompat.animate(defaultMoonView).apply {
                setStartDelay(ZERO_DELAY)
                alpha(0f)
                setDuration(SHORT_DELAY)
            }.start()
        }

    }


}
