package com.quanobex.moonworshipper.ui.views.moon

import android.content.Context
import android.util.AttributeSet

import c.g.l.w

import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.contextutil.getApp
import com.quanobex.moonworshipper.face.FaceRenderer
import com.quanobex.moonworshipper.assets.FaceAnimation

import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

open class GifAlarmMoonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMoonView(context, attrs, defStyleAttr) {

    /**
     * Resolved during construction, so the layout holding these ids must already be present by
     * then.
     */
    private var defaultMoonView = findViewById<GifImageView>(R.id.moon_default)
    private var angryInView = findViewById<GifImageView>(R.id.moon_angry_in)
    private var angryOutView = findViewById<GifImageView>(R.id.moon_angry_out)
    private var activeAlpha = 1f
    val imageLoader: FaceRenderer = context.getApp().render


    /**
     * Runs after the property initializers, so the three views are already looked up. Only the
     * default face starts visible.
     */
    init {
        refresh()
        angryInView.alpha = 0f
        angryOutView.alpha = 0f

    }

    private fun refresh() {
        showDefaultFace()
    }

    fun resetSnoozeRelease() {
        // Does nothing while the release face is fully shown, so it is not restarted.
        if (angryOutView.alpha == 1f) return
        imageLoader.renderAnimated(FaceAnimation.MoonFaceSnoozeRelease, angryOutView)
        val gifDrawable = angryOutView.drawable
        // Also true for a null drawable; the safe calls below then do nothing.
        if (gifDrawable is GifDrawable?) {
            with(angryOutView.drawable as GifDrawable?) {
                // Falls back to the default face once the release animation ends, unless snoozed again
                this?.a(object : AnimationListener {
                    override fun onAnimationCompleted(loopNumber: Int) {
                        // The state is read when the animation completes, not when the listener is
                        // set up.
                        if (currentState != MoonState.Snooze) {
                            showDefaultFace()
                        }
                    }
                })

                this?.seekTo(0)
            }
        }

        w.d(angryOutView).apply {
            a(1f)
            f(shortDelay)
        }.l()

        w.d(angryInView).apply {
            j(zeroDelay)
            a(0f)
            f(shortDelay)
        }.l()

        w.d(defaultMoonView).apply {
            j(zeroDelay)
            a(0f)
            f(shortDelay)
        }.l()
    }

    open fun showDefaultFace() {
        imageLoader.renderAnimated(FaceAnimation.MoonFaceDefault, defaultMoonView)
        // The render happens before this check, so it is reapplied even when the default face is
        // already showing.
        if (defaultMoonView.alpha == activeAlpha) return
        val gifDrawable = defaultMoonView.drawable
        if (gifDrawable is GifDrawable?) {
            with(defaultMoonView.drawable as GifDrawable?) {
                this?.seekTo(0)
                this?.start()
            }
        }

        w.d(defaultMoonView).apply {
            a(activeAlpha)
            f(shortDelay)
        }.l()

        w.d(angryInView).apply {
            a(0f)
            j(zeroDelay)
            f(shortDelay)
        }.l()


        w.d(angryOutView).apply {
            a(0f)
            j(zeroDelay)
            f(shortDelay)
        }.l()


    }

    override fun getMoonThresholdY(): Int {
        // Integer math: a 300 px tall face gives 200.
        return defaultMoonView.height * 2 / 3
    }

    /**
     * Each drawable may be null, and the safe call then skips it.
     */
    override fun onCleared() {
        (defaultMoonView.drawable as GifDrawable?)?.g()
        (angryInView.drawable as GifDrawable?)?.g()
        (angryOutView.drawable as GifDrawable?)?.g()
        super.onCleared()
    }

    override fun onSnoozed() {
        // Returns early when the snooze face is already at active alpha, so repeated snoozes don't
        // restart it.
        if (angryInView.alpha == activeAlpha) return
        imageLoader.renderAnimated(FaceAnimation.MoonFaceSnooze, angryInView)

        val gifDrawable = angryInView.drawable
        if (gifDrawable is GifDrawable?) {
            with(angryInView.drawable as GifDrawable?) {
                this?.seekTo(0)
                this?.start()
            }
        }
        w.d(angryInView).apply {
            a(activeAlpha)
            f(shortDelay)
        }.l()

        w.d(angryOutView).apply {
            a(0f)
            j(zeroDelay)
            f(shortDelay)
        }.l()


        w.d(defaultMoonView).apply {
            a(0f)
            j(zeroDelay)
            f(shortDelay)
        }.l()


    }

    override fun onReleased(fromPuzzle: Boolean) {
        if (angryOutView.alpha == activeAlpha) return
        // Releases coming from the puzzle leave all three faces unchanged.
        if (!fromPuzzle) {
            imageLoader.renderAnimated(FaceAnimation.MoonFaceSnoozeRelease, angryOutView)
            val gifDrawable = angryOutView.drawable
            if (gifDrawable is GifDrawable?) {
                with(angryOutView.drawable as GifDrawable?) {
                    // Falls back to the default face once the release animation ends, unless snoozed again
                    this?.a(object : AnimationListener {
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


            w.d(angryOutView).apply {
                a(activeAlpha)
                f(shortDelay)
            }.l()

            w.d(angryInView).apply {
                j(zeroDelay)
                a(0f)
                f(shortDelay)
            }.l()

            w.d(defaultMoonView).apply {
                j(zeroDelay)
                a(0f)
                f(shortDelay)
            }.l()
        }

    }


}
