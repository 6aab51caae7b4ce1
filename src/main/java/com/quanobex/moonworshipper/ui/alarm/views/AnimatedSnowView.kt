/*
 * Draws white circles that fall down the view like snow. start() runs one Timer with two
 * fixed-rate tasks: every 16ms the frame task hands a single reused runnable to a one-thread
 * executor, which moves every star and requests a redraw, and every 200ms a drop task adds a new
 * star above the top edge. The stars list is shared by the timer thread, the executor and the UI
 * thread, so adding, moving and drawing all lock on it. stop() cancels both tasks and the timer.
 */
package com.quanobex.moonworshipper.ui.alarm.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import com.quanobex.moonworshipper.contextutil.DensityUtils
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import kotlin.math.roundToInt

class AnimatedSnowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * running guards start and stop against repeat calls, while started gates updates and drawing
     * and is never cleared by stop, so after stop onDraw keeps painting the last frozen positions.
     */
    private var running = false
    private var ready = false
    private var started = false
    private var viewWidth = 0
    private var viewHeight = 0
    private var stars = mutableListOf<Star>()
    /**
     * Reused by both the update pass and onDraw, and only touched while holding the stars lock.
     */
    private lateinit var starsIterator: MutableIterator<Star>
    private val frameDelay = 16L
    private val dropInterval = 200L
    /**
     * One thread, so update passes run in order and never overlap each other.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val upDownRandom = Random()
    private val spawnOffset = DensityUtils.dpToPx(30, context)
    /**
     * Besides scaling speed, baseSpeed is passed to each Star as its minRadius.
     */
    private val baseSpeed = DensityUtils.dpToPx(3, context).toDouble()
    private val starRadius = DensityUtils.dpToPx(4, context).toInt()
    private lateinit var task: TimerTask
    private lateinit var dropTask: TimerTask
    private var updateRunnable: Runnable? = null

    init {
        // Each Star.draw overwrites this alpha on the shared paint before drawing.
        paint.color = ColorUtils.setAlphaComponent(Color.WHITE, 255)
    }

    // Spawns a star just above the top edge, spread slightly wider than the view.
    private fun createStar(paintListener: Star.PaintListener, completeListener: Star.CompleteListener): Star {
        // With spawnOffset 30 and truncation toward zero, y lands between -59 and -30, so stars
        // enter from above.
        val y = -(spawnOffset + (Math.random() * spawnOffset)).toInt()
        // For viewWidth 1000, x = round(1100 * r) - 100, which spans -100 to 1000.
        val x = (viewWidth * 1.1 * Math.random()).roundToInt() - (viewWidth/10)
        val speed = baseSpeed + (Math.random() * baseSpeed)
        // Positionally, the random value in [baseSpeed, 2*baseSpeed) becomes radius and starRadius
        // becomes speed, so larger circles get a higher alpha and therefore fall faster.
        return Star(x, y, baseSpeed.toInt(), speed.toInt(), starRadius, paintListener, completeListener)
    }

    private fun scheduleUpdate() {
        if (!started) { return }
        if (updateRunnable == null) {
            // Built once and reused for every frame after that.
            updateRunnable = Runnable {
                synchronized(stars) {
                    starsIterator = stars.iterator()
                    starsIterator.forEach { it.fall() }

                    ready = true
                }
                // postInvalidate is used because this runs on the executor thread, not the UI
                // thread.
                postInvalidate()
            }
        }
        executor.execute(updateRunnable)
    }

    fun start() {
        // Restarting after stop clears the stars and builds a new Timer, because a cancelled
        // java.util.Timer rejects new tasks.
        if (!running) {
            synchronized(stars) {
                stars = mutableListOf()
            }
            started = true

            timer = Timer()
            task = object: TimerTask() {
                override fun run() { scheduleUpdate() }
            }
            dropTask = DropTask(PaintSupplier())

            // Both tasks start with no delay, so the first star and the first frame come at once.
            timer.scheduleAtFixedRate(task, 0L, frameDelay)

            timer.scheduleAtFixedRate(dropTask, 0L, dropInterval)
            running = true
        }
    }

    /**
     * Returns true only when a running animation was actually stopped.
     */
    fun stop(): Boolean {
        return if (running) {
            dropTask.cancel()
            task.cancel()
            timer.cancel()
            running = false
            true
        } else false
    }

    override fun onDraw(canvas: Canvas) {
        if (!(started || running)) { return }
        synchronized(stars) {
            if (stars.isNotEmpty()) {
                starsIterator = stars.iterator()
                starsIterator.forEach {
                    it.draw(canvas)
                }
            }
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h

        if (w > 0 && h > 0 && started) {
            if (stars.isEmpty()) {
            }
        }
    }

    class Star(
        private var x: Int,
        private var y: Int,
        private val minRadius: Int,
        private var radius: Int,
        private val speed: Int,
        private val paintListener: PaintListener,
        private val completeListener: CompleteListener
    ) {
        /**
         * Example: minRadius 9 and radius 9 give about 0.3; radius 17 gives about 1 - 9/17 + 0.3 ≈
         * 0.77.
         */
        private val alpha = 1.0 - (minRadius.toDouble() / radius) + .3f
        private val step get() = (speed * alpha)

        fun fall() {
            // Truncates each tick, so speed 12 with alpha 0.3 moves 3px, not 3.6.
            y += step.toInt()
        }

        fun draw(canvas: Canvas?): Canvas? {
            return paintListener.getPaint().apply {
                alpha = (255 * this@Star.alpha).toInt()
                canvas?.drawCircle(x.toFloat(), y.toFloat(), radius.toFloat(), this)
            }.let { return@let canvas }
        }

        interface PaintListener {
            fun getPaint(): Paint
        }

        interface CompleteListener
    }

    private fun Iterator<Star>.forEach(action: (Star) -> Unit) {
        while (hasNext()) {
            action(next())
        }
    }

    private lateinit var timer: Timer

    /**
     * Hands every star the view's single paint.
     */
    private inner class PaintSupplier: Star.PaintListener {
        override fun getPaint() = paint
    }

    private inner class DropTask(
        private val paintSupplier: PaintSupplier
    ) : TimerTask() {
        inner class EmptyCompleteListener : Star.CompleteListener
        override fun run() {
            // The star is built outside the lock and only the add is synchronized.
            val star = createStar(paintSupplier, EmptyCompleteListener())
            synchronized(stars) {
                stars.add(star)
            }
        }
    }
}
