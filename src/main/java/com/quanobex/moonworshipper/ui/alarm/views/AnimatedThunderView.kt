/*
 * Plays a repeating lightning flicker on an ImageView inflated from a layout. start() creates one
 * Timer with two fixed-rate tasks: one asks for a redraw every frame interval through a single
 * background executor, and the other posts resetAndFlash to the UI thread every drop interval.
 * Each flash sequence chains three alpha animations through their end listeners, flashFirst to
 * flashSecond to flashLarge. stop() cancels both tasks and the timer, and a later start() builds a
 * fresh timer.
 */
package com.quanobex.moonworshipper.ui.alarm.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.cookiebits.wakey.premium.R
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors

class AnimatedThunderView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var width: Int = 0
    private var height: Int = 0
    private lateinit var timer: Timer
    private lateinit var task: TimerTask
    private var started: Boolean = false
    private var running: Boolean = false
    private var invalidateRunnable: Runnable? = null
    private lateinit var dropTask: TimerTask
    // At 16 ms per frame, the redraw task fires about 62 times a second (1000 / 16 = 62.5).
    private val frameInterval: Long = 16
    // One full flash sequence takes about 1720 ms, so it normally ends before the next one starts
    // 4000 ms later. The first flash takes 200 + 50 + 50 = 300 ms, the second 20 + 50 + 50 = 120
    // ms, and the large one 1000 + 150 + 150 = 1300 ms.
    private val dropInterval: Long = 4000
    // A single thread runs the redraw requests one at a time, in the order the timer submits them.
    private val executor = Executors.newSingleThreadExecutor()

    init {
        inflate(context, R.layout.view_thunder, this)
    }

    val smallLightningAlpha: Float = 0.5f
    val smallLightningDuration: Long = 50
    val largeLightningAlpha: Float = 0.75f
    val largeLightningDuration: Long = 150

    private fun flashFirst() {
        // Fades in from transparent, and fillAfter keeps the peak alpha until the fade-out
        // replaces it. The fade-out is started only from onAnimationEnd, so the two steps never
        // overlap.
        val animation = AlphaAnimation(0f, smallLightningAlpha)
        animation.fillAfter = true
        animation.duration = smallLightningDuration
        animation.startOffset = 200
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                val fadeOutAnimation = AlphaAnimation(smallLightningAlpha, 0f)
                fadeOutAnimation.fillAfter = true
                fadeOutAnimation.duration = smallLightningDuration
                fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // The next flash begins only once this fade-out has ended, which is why
                        // the sequence advances one step at a time.
                        flashSecond()
                    }


                    override fun onAnimationStart(animation: Animation?) {

                    }
                })
                findViewById<ImageView>(R.id.thunderImageView).startAnimation(fadeOutAnimation)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        findViewById<ImageView>(R.id.thunderImageView).startAnimation(animation)
    }

    private fun flashSecond() {
        val animation = AlphaAnimation(0f, smallLightningAlpha)
        animation.fillAfter = true
        animation.duration = smallLightningDuration
        // The short 20 ms offset makes the second flicker follow the first almost at once.
        animation.startOffset = 20
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                val fadeOutAnimation = AlphaAnimation(smallLightningAlpha, 0f)
                fadeOutAnimation.fillAfter = true
                fadeOutAnimation.duration = smallLightningDuration
                fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        flashLarge()
                    }

                    override fun onAnimationStart(animation: Animation?) {

                    }
                })
                findViewById<ImageView>(R.id.thunderImageView).startAnimation(fadeOutAnimation)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        findViewById<ImageView>(R.id.thunderImageView).startAnimation(animation)

    }

    private fun flashLarge() {
        val animation = AlphaAnimation(0f, largeLightningAlpha)
        animation.fillAfter = true
        animation.duration = largeLightningDuration
        // A 1000 ms pause before the large flash separates it from the two quick flickers.
        animation.startOffset = 1000
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                val fadeOutAnimation = AlphaAnimation(largeLightningAlpha, 0f)
                fadeOutAnimation.fillAfter = true
                fadeOutAnimation.duration = largeLightningDuration
                fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    // This is the end of the chain: nothing is scheduled here, and the next
                    // sequence comes from the drop timer.
                    override fun onAnimationEnd(animation: Animation?) {

                    }

                    override fun onAnimationStart(animation: Animation?) {

                    }
                })
                findViewById<ImageView>(R.id.thunderImageView).startAnimation(fadeOutAnimation)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        findViewById<ImageView>(R.id.thunderImageView).startAnimation(animation)
    }

    private fun scheduleRedraw() {
        // Returns early until start() has run.
        if (!started) return
        // The runnable is created lazily once and then reused for every frame, so each tick does
        // not allocate a new object.
        if (invalidateRunnable == null) {
            invalidateRunnable = object : Runnable {
                override fun run() {
                    // postInvalidate may be called from a non-UI thread, which is why it is used
                    // here from the executor.
                    postInvalidate()
                }
            }
        }
        executor.execute(invalidateRunnable)
    }

    private fun resetAndFlash() {
        val imageView = findViewById<ImageView>(R.id.thunderImageView)
        // Restores the view's own alpha to full, so that the animation's alpha values are what
        // show on screen.
        imageView.alpha = 1f
        flashFirst()
    }

    fun start() {
        // The running guard stops a second call from creating another timer with duplicate tasks.
        if (!running) {
            started = true
            // A cancelled Timer cannot schedule tasks again, so each start builds a new one.
            timer = Timer()
            // Redraws the view once per frame interval
            task = object : TimerTask() {
                override fun run() {
                    scheduleRedraw()
                }
            }
            // Starts a new lightning sequence on the UI thread every drop interval
            dropTask = object : TimerTask() {
                override fun run() {
                    this@AnimatedThunderView.post(object : Runnable {
                        override fun run() {
                            resetAndFlash()
                        }

                    })
                }

            }
            // Both tasks start with zero delay, so redraws and the first lightning sequence begin
            // immediately.
            timer.scheduleAtFixedRate(task, 0, frameInterval)
            timer.scheduleAtFixedRate(dropTask, 0, dropInterval)
            running = true
        }
    }

    // Returns true only when it actually cancelled a running timer. It returns false if start()
    // was never called or stop() already ran.
    fun stop(): Boolean {
        if (running) {
            dropTask.cancel()
            task.cancel()
            timer.cancel()
            running = false
            return true
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        // Skips drawing entirely unless start() has been called at least once.
        if (!started && !running) return
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
    }
}
