/*
 * Shows bursts of stars at the centre of the view each time a MainScreenAction arrives on the
 * EventBus, animated while the view is running. start() begins a Timer that ticks about every 16
 * ms and calls scheduleUpdate. That hands one reused runnable to a single-thread executor, which
 * updates every star under the list lock, sets updateReady and posts a redraw. onDraw, on the UI
 * thread, draws each star and clears updateReady, so at most one update waits per frame. Updates
 * run only after onSizeChanged has called resetStars while running.
 */
package com.quanobex.moonworshipper.ui.alarm.views

import com.cookiebits.wakey.premium.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.quanobex.moonworshipper.ui.main.item.MainScreenAction
import com.sofakingforever.stars.entities.StarEntity
import com.sofakingforever.stars.entities.StarConstraints
import com.sofakingforever.stars.entities.state.listener.StarCompleteListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AnimatedFireworksView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    /**
     * Long division gives 1000 / 60 = 16, so the timer ticks every 16 ms.
     */
    private val frameDelayMs: Long = 1000L / 60L
    private lateinit var timer: Timer
    private lateinit var task: TimerTask
    /**
     * One worker thread runs the updates one after another, apart from the UI thread that draws.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private var stars: MutableList<StarEntity> = mutableListOf()
    /**
     * Both the update runnable and onDraw assign a fresh iterator to this while holding the list
     * lock.
     */
    private lateinit var starsIterator: Iterator<StarEntity>

    private val random = Random()

    private var starColors: IntArray = intArrayOf(Color.WHITE)
    private var starMinSize = 0
    private var starMaxSize = 0
    private var starLimit: Int = 0
    private var starConfig: StarConstraints

    /**
     * running keeps timer setup and EventBus registration paired between start and stop;
     * initialized becomes true only in resetStars.
     */
    private var running = false
    private var initialized = false

    private var viewWidth = 0
    private var viewHeight = 0


    init {
        // Defaults are 4 px minimum, 24 px maximum and no star limit.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StarShowerStyleables, defStyleAttr, 0)
        starMinSize = ta.getDimensionPixelSize(R.styleable.StarShowerStyleables_showerMinSize, 4)
        starMaxSize = ta.getDimensionPixelSize(R.styleable.StarShowerStyleables_showerMaxSize, 24)
        starLimit = ta.getDimensionPixelSize(R.styleable.StarShowerStyleables_showerLimit, Int.MAX_VALUE)
        starConfig = StarConstraints(starMinSize, starMaxSize, starLimit)

        // A resource id of 0 means no color array was set, so the stars stay white.
        val starColorsArrayId = ta.getResourceId(R.styleable.StarShowerStyleables_showerStarColors, 0)
        if (starColorsArrayId != 0) {
            starColors = context.resources.getIntArray(starColorsArrayId)
        }
        ta.recycle()
    }


    private var updateRunnable: Runnable? = null

    /**
     * This is true from a finished update until the next onDraw, and while it is true timer ticks
     * schedule nothing.
     */
    private var updateReady = false

    private fun spawnFirework() {
        // The offset is 1 or 2 times 20 times -1 or 0, so it is -40, -20 or 0. For example 2*20*-1
        // gives -40, shifting the star 40 px up and left of centre.
        val offset = (1..2).random() * 20 * (-1..0).random()
            synchronized(stars) {
                stars.add(
                        if (kotlin.random.Random.nextBoolean()) {
                            CircleStar(starConfig, viewWidth / 2 + offset,
                                    viewHeight / 2 + offset,
                                    starColors[stars.size % starColors.size],
                                    object : StarCompleteListener {
                                        override fun onStarComplete() {
                                            synchronized(stars) {

                                            }
                                        }
                                    }
                            )
                        } else {
                            StarParticle(starConfig, viewWidth / 2 + offset,
                                    viewHeight / 2 + offset,
                                    starColors[stars.size % starColors.size],
                                    object : StarCompleteListener {
                                        override fun onStarComplete() {
                                            synchronized(stars) {

                                            }
                                        }
                                    }
                            )
                        }
                )

            }


    }


    private fun resetStars() {
        // Before start this returns without setting initialized, so updates stay off until a later
        // size change while running.
        if (!running) return

        synchronized(stars) {
            stars = mutableListOf()
        }
        initialized = true
    }

    private fun scheduleUpdate() {
        if (!initialized || updateReady) {
            return
        }
        // The runnable is built once and reused on every tick.
        if (updateRunnable == null) {
            updateRunnable = Runnable {
                synchronized(stars) {
                    starsIterator = stars.iterator()
                    starsIterator.forEach { it.update() }

                }
                updateReady = true
                // postInvalidate is used because this code runs on the executor thread.
                postInvalidate()
            }
        }
        executor.execute(updateRunnable)
    }

    fun start() {
        if (!running) {
            timer = Timer()
            task = object : TimerTask() {
                override fun run() {
                    scheduleUpdate()
                }
            }
            timer.scheduleAtFixedRate(task, 0L, frameDelayMs)
            running = true
            // Registration happens only on the switch to running, matching the single unregister
            // in stop.
            EventBus.getDefault().register(this)
        }
    }

    fun stop() {
        if (running) {
            // A cancelled Timer cannot be scheduled again, so start always builds a new Timer and
            // task.
            task.cancel()
            timer.cancel()
            running = false
            EventBus.getDefault().unregister(this)
        }
    }


    override fun onDraw(canvas: Canvas?) {
        if (initialized || running) {
            // Each star hands back the canvas the next one draws on
            var drawCanvas = canvas
            synchronized(stars) {
                if (stars.isNotEmpty()) {
                    starsIterator = stars.iterator()
                    // Each star returns a canvas, and the next star draws on that one.
                    starsIterator.forEach { drawCanvas = it.draw(drawCanvas) }
                }
                // Clearing the flag lets the next timer tick queue another update.
                updateReady = false
            }
            super.onDraw(drawCanvas)
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so spawning runs on the same thread as
     * onDraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMoonTapped(event: MainScreenAction) {
        spawnFirework()
        // The upper bound is exclusive, so the delay is 50 to 149 ms. Half the time a second
        // firework follows it.
        val delay = kotlin.random.Random.nextLong(50, 150)
        if (kotlin.random.Random.nextBoolean()) {
            handler.postDelayed({spawnFirework()}, delay)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // The list is reset on first sizing, or whenever it is empty.
        if (w > 0 && h > 0 && (!initialized || stars.isEmpty())) {
            resetStars()
        }
    }


}
