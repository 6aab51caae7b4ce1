/*
 * Drives the full-screen ringing-alarm screen that concrete alarm screens extend. It binds to
 * AlarmService and routes the service's snooze and dismiss animation calls to abstract hooks. It
 * loads the alarm by id to fill in labels and settings and to set up the math-puzzle challenge. A
 * keypad feeds AnswerBuffer, whose listener counts solved puzzles and dismisses the alarm once all
 * of them are answered. Two Timer tasks drive the periodic clock and refresh hooks, and the
 * binding and timers are undone in onDestroy.
 */
package com.quanobex.moonworshipper.alarm

import com.cookiebits.wakey.premium.R

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationManagerCompat
import com.google.android.material.button.MaterialButton
import com.quanobex.moonworshipper.activity.LocationActivity
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIdReader
import com.quanobex.moonworshipper.alarm.wakeup.AlarmKlaxon
import com.quanobex.moonworshipper.alarm.wakeup.AlarmOrigin
import com.quanobex.moonworshipper.alarm.wakeup.AlarmWindowHelper
import com.quanobex.moonworshipper.contextutil.CounterUtils
import com.quanobex.moonworshipper.contextutil.TabletHelper
import com.quanobex.moonworshipper.contextutil.VibratorUtils
import com.quanobex.moonworshipper.contextutil.isWakey
import com.quanobex.moonworshipper.alarm2.AlarmStore.AlarmCallback
import com.quanobex.moonworshipper.settings2.TimeFormatSetting
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.screens.AlarmScreenKit
import com.quanobex.moonworshipper.ui.main.MainActivity
import com.quanobex.moonworshipper.ui.views.WakeyTextView
import com.quanobex.moonworshipper.ui.views.moon.GifAlarmMoonView
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Subclasses supply the layout with the ids looked up here, along with the five abstract hooks.
 * They call pauseAlarm, dismissAlarm and showNextPuzzle to move the alarm along.
 */
abstract class BaseAlarmActivity : LocationActivity() {

    /**
     * Set only by dismissAlarm; until then onBackPressed ignores the back key outside test mode.
     */
    private var dismissAllowed: Boolean = false
    /**
     * Tracks whether bindService was called, so onDestroy unbinds only what was bound.
     */
    private var isBound: Boolean = false
    protected var alarm: Alarm? = null

    /**
     * Read from the intent in onCreate and restored from the saved state. Every loadAlarm call
     * uses it.
     */
    private var alarmId: Int = 0
    /**
     * A test alarm skips analytics, and its back key always leaves to MainActivity.
     */
    private var isTest: Boolean = false

    /**
     * Taken from the loaded alarm. Together with solvedCount it decides when the last puzzle has
     * been answered.
     */
    protected var puzzleCount: Int = 0
    /**
     * Only correct answers raise it; the next-puzzle button leaves it unchanged.
     */
    protected var solvedCount: Int = 0

    /**
     * Both tasks share one Timer, so cancelling the Timer in stopTimers ends both schedules.
     */
    private lateinit var updateTask: TimerTask
    private lateinit var clockTask: TimerTask
    private lateinit var timer: Timer

    protected var timeFormat: String? = null
        private set
    protected var challengeType: String? = null
    /**
     * Null until onServiceConnected and after onServiceDisconnected, so every use checks for null
     * or accepts null.
     */
    protected var alarmService: AlarmService? = null

    /**
     * Created lazily by findCachedView and never cleared.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Collects keypad input. showNextPuzzle gives it a new listener for each puzzle.
     */
    private val answerBuffer = AnswerBuffer()

    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast assumes AlarmService returns its LocalBinder from onBind.
            alarmService = (service as AlarmService.LocalBinder).service
            // The service calls these when its own snooze or dismiss animation is triggered, so
            // those actions reach the subclass hooks.
            alarmService!!.animationListener = object : AlarmService.AnimationListener {

                override fun animateSnooze() {
                    onSnoozeRequested()
                }
                override fun animateDismiss() {
                    onDismissRequested()
                }
            }
            // Runs only once alarmService is set, so subclasses can use the service from this
            // hook.
            onServiceReady()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // Drops the listener so a lost service no longer holds callbacks into this activity.
            alarmService!!.animationListener = null
            alarmService = null
        }
    }

    /*
     * Timer / regular task setup
     */
    private fun startTimers() {
        // Timer runs its tasks on its own background thread, so each task posts to handler. The
        // subclass hooks then run on that handler's thread.
        clockTask = object : TimerTask() {
            override fun run() {
                handler
                        .post(object : Runnable {
                            override fun run() {
                                onClockTick()
                            }
                        })
            }
        }

        updateTask = object : TimerTask() {
            override fun run() {
                if (handler != null) {
                    handler
                            .post(object : Runnable {
                                override fun run() {
                                    onRefresh()
                                }
                            })
                }
            }
        }

        timer = Timer()
        // The clock fires immediately and then about once per second, every 999 ms.
        timer.schedule(clockTask, 0, 999)
        // Refresh starts after 700 ms and repeats every 3000 ms, so it is offset from the clock
        // ticks.
        timer.schedule(updateTask, 700, 3000)
    }

    private fun stopTimers() {
        // Needs startTimers to have run first, because these lateinit fields are set only there.
        updateTask.cancel()
        clockTask.cancel()
        // A cancelled Timer cannot schedule again, so startTimers always builds a new one.
        timer.cancel()
    }

    abstract fun onClockTick()

    abstract fun onRefresh()

    abstract fun onServiceReady()

    abstract fun onSnoozeRequested()

    abstract fun onDismissRequested()

    private fun trackScreenView() {
        // Test alarms are left out of screen analytics.
        if (!isTest)
            app
                    .analytics
                    .track(AlarmScreenKit())
    }

    protected fun hasMorePuzzles(): Boolean {
        // For example, 2 solved out of 3 gives true and another puzzle is shown; 3 out of 3 gives
        // false.
        return solvedCount < puzzleCount
    }

    protected fun showNextPuzzle() {
        // The progress bar only makes sense with more than one puzzle, so a single puzzle hides
        // it.
        if (puzzleCount > 1) {
            (findCachedView(R.id.progress_questions) as ProgressBar).visibility = View.VISIBLE
        }

        (findCachedView(R.id.textView) as WakeyTextView).visibility = View.GONE
        (findCachedView(R.id.view_puzzle) as FrameLayout).visibility = View.VISIBLE

        // Loads the alarm again for each puzzle so the current difficulty level sets the new
        // MathPuzzle.
        app.alarmRepositoryWrapper.loadAlarm(alarmId, object : AlarmCallback {

            override fun onAlarmLoaded(loaded: Alarm) {
                alarm = loaded

                val puzzle = MathPuzzle(loaded.difficultyLevel)
                (findCachedView(R.id.textView_puzzle) as WakeyTextView).setText(puzzle.text)
                (findCachedView(R.id.editText_puzzle) as WakeyTextView).setText("?")

                // Replaces the previous puzzle's listener, so only the current puzzle's answer is
                // checked.
                answerBuffer.setAnswerListener(object : AnswerBuffer.AnswerListener {

                    override fun onAnswerChanged(answer: Int?) {
                        (findCachedView(R.id.editText_puzzle) as WakeyTextView).setText(if (answer != null) answer.toString() else "?")
                        // The answer is compared after every key press, so the puzzle counts as
                        // solved as soon as the typed digits equal the answer.
                        if (answer != null && answer == puzzle.answer) {
                            // Answer is correct
                            solvedCount++
                            val progress = (solvedCount.toFloat() / puzzleCount.toFloat() * 100).toInt()
                            // Animated progress is used on Android N and above; older versions set
                            // the value directly. For example, 1 solved of 3 gives 1/3*100 = 33.3,
                            // truncated to 33.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                (findCachedView(R.id.progress_questions) as ProgressBar).setProgress(progress, true)
                            } else {
                                (findCachedView(R.id.progress_questions) as ProgressBar).progress = progress
                            }
                            if (hasMorePuzzles()) {
                                // A short 100 ms pulse confirms a correct answer before the next
                                // puzzle replaces it.
                                VibratorUtils.vibrate(this@BaseAlarmActivity, 100L)
                                showNextPuzzle()
                            } else {
                                // last puzzle was solved, hide puzzle screen, defined as dismiss event
                                (findCachedView(R.id.view_puzzle) as FrameLayout).visibility = View.INVISIBLE
                                // Solving the last puzzle is what dismisses the alarm, which also
                                // allows the back key.
                                dismissAlarm()
                            }
                        } else if (answer != null && (answer.toString().length == puzzle.answer.toString().length)) {
                            // else, if the answer has the same length as the correct answer, give haptic feedback.
                            VibratorUtils.vibrate(this@BaseAlarmActivity, 300L)
                        }
                    }
                })

                // Empties any digits left over from the previous puzzle, so input starts fresh.
                answerBuffer.clear()

                (findCachedView(R.id.button_mute) as MaterialButton).setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        // Holding the mute button silences the klaxon on press down, and releasing
                        // or cancelling it hands the loaded alarm back to the service to schedule
                        // its state.
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            AlarmKlaxon.stop(alarmService)
                            // Returning false leaves the touch events free for the button's other
                            // handling.
                            return false
                        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                            val service = alarmService
                            service?.scheduleAlarmState(loaded)
                            return false
                        }
                        return false
                    }
                })

                (findCachedView(R.id.button_close_puzzle) as MaterialButton).setOnClickListener(object : View.OnClickListener {
                    // Closing the puzzle hides it without counting it as solved, and the moon view
                    // finishes its release.
                    override fun onClick(v: View) {
                        (findCachedView(R.id.view_puzzle) as FrameLayout).visibility = View.GONE
                        (findCachedView(R.id.moon) as GifAlarmMoonView).finishRelease(true)
                    }
                })

                (findCachedView(R.id.button_next_puzzle) as MaterialButton).setOnClickListener {
                    // Skipping gives a fresh puzzle with a 300 ms vibration but does not count
                    // toward solvedCount.
                    VibratorUtils.vibrate(this@BaseAlarmActivity, 300L)
                    showNextPuzzle()
                }

            }
        })

    }

    /*** Activity lifecycle ****/
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("Alarm Activity Created")

        // Asks the system to close any open system dialogs before the alarm screen is shown.
        sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        AlarmWindowHelper.showOverLockscreen(this)
        // Starts the timers early so the clock hook fires at once, even before the service or
        // alarm is available.
        startTimers()

        // Portrait on phones
        if (!TabletHelper.instance.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // This block runs on every creation, recreation included: the new screen binds to the
        // ringing service and loads the alarm again. puzzleCount also comes from
        // onRestoreInstanceState, and the launch is counted only once.
        run {
            isTest = intent.getBooleanExtra("isTest", false)
            alarmId = AlarmIdReader.getAlarmId(intent)

            // Bind to Alarm service
            val serviceIntent: Intent
            // Prefers the intent the receiver last handled. Otherwise it builds one whose action
            // is the alarm id and logs the missing intent.
            if (AlarmBroadcastReceiver.lastIntent != null) {
                serviceIntent = AlarmBroadcastReceiver.lastIntent!!
            } else {
                serviceIntent = Intent(this, AlarmService::class.java).setAction(alarmId.toString())
                ErrorLogger.logException(
                        NullPointerException("sServiceIntent was null, broadcast was terminated? recreating intent"))
            }

            // BIND_AUTO_CREATE creates AlarmService if it is not already running.
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
            isBound = true
            CounterUtils.incrementCounter(this, savedInstanceState)

            app
                    .alarmRepositoryWrapper
                    .loadAlarm(alarmId, object : AlarmCallback {
                        override fun onAlarmLoaded(loaded: Alarm) {
                            alarm = loaded

                            // Either label view may be missing from a subclass layout, so each one
                            // is filled only when present.
                            if (loaded.hasLabel()) {
                                val label = loaded.getLabel()
                                // set label if view present
                                if (findCachedView(R.id.textView_label) != null) {
                                    (findCachedView(R.id.textView_label) as WakeyTextView).setText(label)
                                }
                                if (findCachedView(R.id.textView_label_secondary) != null) {
                                    (findCachedView(R.id.textView_label_secondary) as WakeyTextView).setText(label)
                                }
                            }

                            puzzleCount = loaded.getPuzzleCount()
                            challengeType = loaded.getPuzzleType()

                            // Only "tap_to_dismiss" changes the moon view. It turns on the tap
                            // challenge and blocks the normal dismiss; other types keep the view's
                            // defaults.
                            when (challengeType) {
                                "tap_to_dismiss" -> {
                                    (findCachedView(R.id.moon) as GifAlarmMoonView).tapChallengeEnabled = true
                                    (findCachedView(R.id.moon) as GifAlarmMoonView).setDismissDisabled(true)
                                }
                            }
                        }
                    })

        }

        val storage = app.preferences
        val setting = TimeFormatSetting()
        // Refreshes the setting from stored preferences before its value is read into timeFormat.
        storage.refresh(setting)
        timeFormat = setting.value

        if (isWakey()) {
            // One listener serves every key. The delete key is an ImageView and removes the last
            // digit, and the other keys append their own displayed text.
            val keypadClickListener = object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (view is ImageView) {
                        answerBuffer
                                .deleteLast()
                    } else {
                        answerBuffer
                                .append((view as TextView).text.toString())
                    }
                }
            }

            (findCachedView(R.id.keypad_key_1) as WakeyTextView).setOnClickListener(keypadClickListener)
            (findCachedView(R.id.keypad_key_2) as WakeyTextView).setOnClickListener(keypadClickListener)
            (findCachedView(R.id.keypad_key_3) as WakeyTextView).setOnClickListener(keypadClickListener)
            (findCachedView(R.id.keypad_key_4) as WakeyTextView).setOnClickListener(keypadClickListener)
            (findCachedView(R.id.keypad_key_5) as WakeyTextView).setOnClickListener(keypadClickListener)
            (findCachedView(R.id.keypad_key_6) as WakeyTextView).setOnClickListener(keypadClickListener)
            (findCachedView(R.id.keypad_key_7) as WakeyTextView).setOnClickListener(keypadClickListener)
            (findCachedView(R.id.keypad_key_8) as WakeyTextView).setOnClickListener(keypadClickListener)
            (findCachedView(R.id.keypad_key_9) as WakeyTextView).setOnClickListener(keypadClickListener)
            (findCachedView(R.id.keypad_key_10) as WakeyTextView).setOnClickListener(keypadClickListener)
            (findCachedView(R.id.keypad_delete) as AppCompatImageView).setOnClickListener(keypadClickListener)
        }

    }

    override fun onBackPressed() {
        // Outside test mode the back key works only after dismissAlarm has run.
        if (dismissAllowed && !isTest) {
            super.onBackPressed()
        }

        // A test alarm always closes on back and returns to MainActivity.
        if (isTest) {
            super.onBackPressed()
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /*
     Dismiss and snooze logic
     */
    open fun pauseAlarm() {
        // Does nothing if the service is not yet connected.
        if (alarmService != null)
            alarmService!!.onSnooze(AlarmOrigin.AlarmActivity, isTest)
    }

    open fun dismissAlarm() {
        // Set before the service call, so back is allowed even when the service is not connected.
        dismissAllowed = true
        if (alarmService != null)
            alarmService!!.onDismiss(AlarmOrigin.AlarmActivity, isTest)
    }

    protected override fun onDestroy() {
        // Stops the timers before unbinding so no more ticks are posted to a closing screen.
        stopTimers()

        if (isBound) {
            if (alarmService != null) {
                alarmService!!.animationListener = null
                // The service is told to stop before unbinding and its listener is detached, so it
                // no longer calls into this activity. A screen recreated for a configuration change
                // leaves it ringing for the new screen to bind.
                if (!isChangingConfigurations) alarmService!!.stopSelf()
            }

            unbindService(serviceConnection)
            isBound = false
        }

        // The notification with id 99 is removed whether or not a service was bound.
        NotificationManagerCompat.from(this)
                .cancel(99)

        super.onDestroy()
    }

    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate has already read the id from the intent and started loading.
        // The restored id is used by later loads such as showNextPuzzle.
        alarmId = savedInstanceState.getInt("id")
        puzzleCount = savedInstanceState.getInt("puzzleCount")
    }

    /**
     * Only the alarm id and puzzle count are saved. isTest and the alarm are read again from the
     * intent and the store on recreation; solvedCount starts over.
     */
    protected override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            putInt("id", alarmId)
            putInt("puzzleCount", puzzleCount)
        }
        super.onSaveInstanceState(outState)
    }

    protected override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so events arrive only while the screen is started.
        // EventBus requires this class or a subclass to declare @Subscribe methods.
        EventBus.getDefault().register(this)
        trackScreenView()
    }

    protected override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    open fun findCachedView(id: Int): View? {
        // A hit returns the cached view. A miss, including a cached null for an id missing from
        // the layout, calls findViewById again and stores the result.
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var view: View? = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

}
