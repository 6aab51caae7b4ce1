/*
 * Draws translucent white rounded streaks that fall from just above the top edge. start() clears
 * the list and runs two fixed-rate tasks on one Timer. Every 16 ms scheduleUpdate passes a reused
 * runnable to a single-thread executor, which moves each drop down by fallSpeed, drops those whose
 * top passed the bottom and posts a redraw. Every 40 ms dropTask adds a new drop from createDrop.
 * onDraw draws each drop under the same lock on the UI thread.
 */
package com.quanobex.moonworshipper.ui.alarm.views

import com.cookiebits.wakey.premium.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import com.quanobex.moonworshipper.contextutil.DensityUtils
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.roundToInt

class AnimatedRainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
: View(context, attrs, defStyleAttr) {

    private val frameDelayMs: Long = 1000L / 60L // 60 FPS
    /**
     * With a 40 ms interval the drop task adds 25 drops per second.
     */
    private val dropDelayMs: Long = 40L
    private val dropCount: Int = 25

    private lateinit var timer: Timer
    /**
     * One worker thread applies the fall steps in order, apart from the UI thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private var drops: MutableList<Raindrop> = mutableListOf()
    private lateinit var dropsIterator: Iterator<Raindrop>

    private var minDropLength = 0F

    private var running = false
    /**
     * start sets this flag and nothing here clears it. scheduleUpdate needs it, and onDraw uses it
     * as well as running.
     */
    private var scheduled = false
    private lateinit var task: TimerTask
    private lateinit var dropTask: TimerTask

    private var dropWidth = 0F
    private val paint: Paint
    /**
     * This is the distance in pixels a drop moves on each 16 ms tick.
     */
    private val fallSpeed: Int

    private var viewWidth = 0
    private var viewHeight = 0


    init {

        val dpWidth = 30
        minDropLength = DensityUtils.dpToPx(dpWidth, context)

        val random = Random()

        val ta = context.obtainStyledAttributes(attrs, R.styleable.RainStyleables, defStyleAttr, 0)
        // The configured count is read but not applied
        ta.getInt(R.styleable.RainStyleables_rainStarCount, dropCount)
        dropWidth = DensityUtils.dpToPx(6, context)
        ta.recycle()

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // 255 * 0.25 = 63.75, and toInt truncates it to 63, about a quarter opacity.
        paint.color = ColorUtils.setAlphaComponent(Color.WHITE, (255F*0.25F).toInt())
        fallSpeed = DensityUtils.dpToPx(15, context).toInt()
    }

    private var updateRunnable: Runnable? = null

    private var updateReady = false

    private fun createDrop(paintListener: Raindrop.PaintProvider,
                           completeListener: Raindrop.CompleteListener
    ): Raindrop {
        // Length ranges from minDropLength up to just under twice it. For example, 60 px gives 60 to
        // 119 px.
        val size = (minDropLength + Math.random() * minDropLength).toInt()
        // For a viewWidth of 1000 the random part spans 0 to 1100, and subtracting 100 gives x
        // from -100 to 1000. Some drops therefore start past the left edge.
        val x = (Math.random() * (viewWidth * 1.1)).roundToInt() - viewWidth / 10
        // A start at -size places the whole streak above the top edge.
        val y = 0 - size
        return Raindrop(x, y,
                dropWidth.toInt(),
                size, fallSpeed, paintListener, completeListener)
    }

    private fun scheduleUpdate() {
        if (!scheduled) return
        if (updateRunnable == null) {
            updateRunnable = Runnable {
                synchronized(drops) {
                    dropsIterator = drops.iterator()
                    dropsIterator.forEach { it.fall() }
                    // Drops that have fallen past the bottom edge leave the list.
                    drops.removeAll { it.isBelow(viewHeight) }
                    updateReady = true
                }
                // The redraw is posted outside the lock, from the executor thread.
                postInvalidate()
            }
        }
        executor.execute(updateRunnable)
    }

    fun start() {
        if (!running) {
            synchronized(drops) {
                // A fresh list discards any drops left from an earlier run.
                drops = mutableListOf()
            }
            scheduled = true

            timer = Timer()
            task = object : TimerTask() {
                override fun run() {
                    scheduleUpdate()
                }
            }

            val paintProvider = object: Raindrop.PaintProvider {
                override fun getPaint() = paint
            }
            dropTask = object : TimerTask() {
                override fun run() {
                    val listener = object: Raindrop.CompleteListener {
                        
                    }
                    val drop = createDrop(paintProvider, listener)
                    synchronized(drops) {
                        drops.add(drop)
                    }
                }
            }
            // Both tasks share the one timer thread, and each first fires at once.
            timer.scheduleAtFixedRate(task, 0L, frameDelayMs)
            timer.scheduleAtFixedRate(dropTask, 0L, dropDelayMs)
            running = true
        }
    }

    /**
     * The result is true only when a running view was stopped.
     */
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


    override fun onDraw(canvas: Canvas?) {
        if (scheduled || running) {
            synchronized(drops) {
                if (drops.isNotEmpty()) {
                    dropsIterator = drops.iterator()
                    dropsIterator.forEach { it.draw(canvas)}
                }
            }
            super.onDraw(canvas)
        }
    }



    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        if (w > 0 && h > 0 && scheduled) {
            // Drops are added by the drop task, not here
            if (drops.isEmpty()) {
            }
        }
    }

    /**
     * A Raindrop gets its bounds on the first fall, so before that it is neither drawn nor
     * removed.
     */
    class Raindrop
    (private var x: Int, private var y: Int,
     private var width: Int, private var height: Int, private val fallSpeed: Int,
     private val paintListener: Raindrop.PaintProvider,
     private val completeListener: Raindrop.CompleteListener) {

        interface CompleteListener

        interface PaintProvider {
            fun getPaint(): Paint
        }

        private var bounds: RectF? = null

        fun fall() {
            // As an example, take width 6, height 80 and a start at (500, -80). The first call
            // builds the rectangle from (497, -120) to (503, -40). It then moves the top to -80,
            // so the bottom sits at 0, and offsets it by fallSpeed. Later calls only offset it.
            val bounds = this.bounds ?: run {
                RectF((x - width / 2).toFloat(), (y - height / 2).toFloat(),
                        (x + width / 2).toFloat(), (y + height / 2).toFloat()) }
            .also {
                this.bounds = it
                it.offsetTo(it.left, y.toFloat())
            }
            bounds.offset(0F, fallSpeed.toFloat())
        }

        // This returns false until the first fall creates bounds. After that it is true once the
        // top is past bottom.
        fun isBelow(bottom: Int): Boolean = bounds?.let { it.top > bottom } ?: false

        fun draw(canvas: Canvas?): Canvas? {
            // The canvas is returned unchanged so callers can chain it through each drop.
            val bounds = bounds ?: return canvas
            val cornerRadius = 6F
            canvas?.drawRoundRect(bounds, cornerRadius, cornerRadius, paintListener.getPaint())
            return canvas
        }



    }

}
