/*
 * Shows a full-screen bedside clock with an animated moon, a dimming overlay and the next alarm
 * due within 24 hours. onStart builds a fresh Timer whose four tasks post work through handler:
 * they tick the clock, wobble the moon image, reload the next alarm hourly and shift the clock
 * layout every minute. onStop cancels them all. onResume registers a power receiver that toggles
 * keep-screen-on and an "alarm_triggered" local receiver that closes this screen and launches an
 * alarm activity, and onPause unregisters both. Touching the overlay reveals the brightness
 * slider, which a delayed handler task hides again.
 */
package com.quanobex.moonworshipper.ui.nightstand

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.SeekBar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.alarm.MinimalAlarmActivity
import com.quanobex.moonworshipper.alarm.WakeyAlarmActivity
import com.quanobex.moonworshipper.activity.LocationActivity
import com.quanobex.moonworshipper.hooks.BatteryReceiverHook
import com.quanobex.moonworshipper.hooks.WindowFlagHook
import com.quanobex.moonworshipper.contextutil.TimeFormatKt.formatTime
import com.quanobex.moonworshipper.contextutil.isWakey
import com.quanobex.moonworshipper.alarm2.AlarmStore.AlarmListCallback
import com.quanobex.moonworshipper.settings2.TimeFormatSetting
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.ui.main.MainActivity
import com.quanobex.moonworshipper.ui.main.views.EmptyStateMoonView
import com.quanobex.moonworshipper.ui.views.moon.MoonViewAnimator
import kotlinx.android.synthetic.main.activity_nightstand.*
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class NightstandActivity : LocationActivity(), WindowFlagHook, BatteryReceiverHook {
    override fun getLayoutId(): Int = R.layout.activity_nightstand

    /**
     * startTimers rebuilds these tasks on every call, because a cancelled TimerTask cannot be
     * scheduled again.
     */
    private var clockTask: TimerTask? = null
    private var rotateTask: TimerTask? = null
    private var hourlyAlarmTask: TimerTask? = null
    private var moonToggleTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Read from TimeFormatSetting in onCreate and passed to formatTime for both the clock and the
     * next-alarm text.
     */
    protected var timeFormat: String? = null
        private set
    private var powerReceiver: PowerStateReceiver? = null

    /**
     * Created anew in each onResume and unregistered in onPause, so onPause depends on onResume
     * having run first.
     */
    private lateinit var alarmReceiver: BroadcastReceiver

    /**
     * Milliseconds the brightness slider stays visible after the last interaction before
     * hideBrightnessTask runs.
     */
    val brightnessHideDelay = 5000L

    /**
     * Records which of two layout positions moonToggleTask last applied, so each run flips to the
     * other one.
     */
    enum class MoonState {
        Default,
        Moved
    }

    private var moonState: MoonState = MoonState.Default

    override fun onBackPressed() {
        // MainActivity is started before this screen finishes, so leaving the nightstand opens the
        // main screen.
        startActivity(MainActivity.createIntent(this))

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sticky immersive mode hides the status and navigation bars; a swipe shows them briefly,
        // and they hide again on their own.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        this.timeFormat = app.preferences.refresh(TimeFormatSetting()).value

        findViewById<EmptyStateMoonView>(R.id.moon).setActive(true)
        findViewById<EmptyStateMoonView>(R.id.moon).setState(true)

        val brightnessListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Overlay alpha is the inverse of progress: 100 gives alpha 0 and 30 gives
                    // alpha 0.7. Only changes the user drags take effect.
                    overlay.alpha = (100f - progress) / 100f

                    textView_brightness.text = "$progress%"
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                textView_brightness.visibility = View.VISIBLE
                textView_brightness.animate().alpha(1f).setDuration(300).start()
                view_brightness.animate().alpha(1f).setDuration(100).start()

                // Cancels the pending hide so the slider stays up during a drag;
                // onStopTrackingTouch posts it again.
                handler.removeCallbacks(hideBrightnessTask)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                textView_brightness.animate().alpha(0f).setDuration(300).start()
                view_brightness.animate().alpha(0.8f).setDuration(1000).start()

                // Restarts the hide countdown once the finger lifts.
                handler.postDelayed(hideBrightnessTask, brightnessHideDelay)
            }
        }
        seek_bar_brightness.setOnSeekBarChangeListener(brightnessListener)

        overlay.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // A touch while the slider is hidden shows it and consumes the event. Once the
                // slider is visible, the method returns false and the touch is not consumed here.
                return if (view_brightness.visibility != View.VISIBLE) {
                    handler.removeCallbacks(hideBrightnessTask)
                    view_brightness.visibility = View.VISIBLE
                    handler.postDelayed(hideBrightnessTask, brightnessHideDelay)
                    true
                } else {
                    false
                }
            }
        })

    }

    override fun onPause() {
        // powerReceiver is null only before the first onResume.
        powerReceiver?.let { unregisterReceiver(it) }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // When connected, the screen stays awake and the next alarm shows. When disconnected, the
        // screen may sleep and the unplugged notice shows instead.
        val listener = object : PowerStateReceiver.PowerStateListener {
            override fun onDisconnected() {
                view_unplugged?.visibility = View.VISIBLE
                nextAlarm?.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            override fun onConnected() {
                view_unplugged?.visibility = View.GONE
                nextAlarm?.visibility = View.VISIBLE

                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        powerReceiver = PowerStateReceiver(listener)
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        registerReceiver(powerReceiver, filter)

        // Power broadcasts arrive only when the state changes, so the current state is applied
        // once here to set up the views and the screen flag.
        if (PowerConnectionChecker.INSTANCE.isPowered(this)) {
            listener.onConnected()
        } else {
            listener.onDisconnected()
        }


        loadNextAlarm()

        alarmReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // This screen finishes first, then the alarm activity launches. Exceptions are
                // logged and the launch is skipped, including the one the !! throws on a null
                // intent.
                finish()

                try {
                    val isTest = intent!!.getBooleanExtra("isTest", false)
                    val alarmIntent = Intent(context, if (isWakey()) WakeyAlarmActivity::class.java else MinimalAlarmActivity::class.java)
                    // Using the alarm id as the action makes intents for different alarms differ
                    // under Intent.filterEquals.
                    alarmIntent.action = intent.getIntExtra("alarmId", 0).toString()
                    alarmIntent.putExtra("isTest", isTest)
                    alarmIntent.putExtra("id", intent.getIntExtra("alarmId", 0))

                    // Non-test alarms start in a new, cleared task. Test alarms launch with no
                    // extra flags.
                    if (!isTest) alarmIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(alarmIntent)
                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                }
            }
        }
        val alarmFilter = IntentFilter("alarm_triggered")
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, alarmFilter)
    }

    override fun onStart() {
        super.onStart()

        // Stars and timers follow onStart/onStop, so they run only while the activity is visible.
        animated_stars_1.onStart()
        animated_stars_2.onStart()

        startTimers()
    }

    override fun onStop() {
        stopTimers()

        animated_stars_1.onStop()
        animated_stars_2.onStop()

        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Each time focus returns, the moon fades in again and the dark sky restarts its 20 second
        // fade from alpha 0 to 1.
        if (hasFocus) {
            fadeInMoon()
            dark_sky.alpha = 0f
            dark_sky.animate().alpha(1f).setDuration(20000L).setInterpolator(DecelerateInterpolator()).start()
        }
    }

    private fun fadeInMoon() {
        MoonViewAnimator.prepareAndAnimate(moon, 100)

        // Two seconds after MoonViewAnimator starts, the moon begins a 60 second fade to alpha 0
        // while shrinking to 0.8 scale.
        handler.postDelayed({
            moon.animate().alpha(0f)
                    .setDuration(TimeUnit.SECONDS.toMillis(60))
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .start()
        }, 2_000L)
    }

    /**
     * Starts one swing of the chain. RotateAnimationListener then swings to -rotation, and
     * RotateBackListener repeats the swing with count + 1 until count reaches 4.
     */
    private fun animateRotation(rotation: Float, duration: Long, count: Int) {
        imageView_wobble.animate()
                .rotation(rotation)
                .setDuration(duration)
                .setInterpolator(DecelerateInterpolator())
                .setListener(RotateAnimationListener(rotation, duration, count))
                .start()
    }


    /**
     * Trace: counts 0 through 4 give five swings to +7 and then -7 degrees at 100 ms each, plus a
     * 100 ms return to 0. That totals about 1.1 s, inside the 3 s rotateTask period.
     */
    fun wobbleMoon() = animateRotation(7f, 100, 0)

    private fun startTimers() {
        // TimerTasks run on the Timer's own thread, so each one posts its view work through
        // handler instead of touching views directly.
        clockTask = object : TimerTask() {
            override fun run() {
                handler.post(object : Runnable {
                    override fun run() {
                        textView_time.text = formatTime(System.currentTimeMillis(), timeFormat)
                    }
                })
            }
        }

        rotateTask = object : TimerTask() {
            override fun run() {
                handler.post(object : Runnable {
                    override fun run() {
                        wobbleMoon()
                    }
                })
            }
        }

        hourlyAlarmTask = object : TimerTask() {
            override fun run() {
                handler.post(object : Runnable {
                    override fun run() {
                        loadNextAlarm()
                    }
                })
            }
        }

        moonToggleTask = object : TimerTask() {
            override fun run() {
                handler.post(object : Runnable {
                    override fun run() {
                        when (moonState) {
                            // Default to Moved: the clock jumps down by half the moon's height and
                            // the next-alarm block jumps up by twice its own height. For example,
                            // a 400 px moon and a 50 px block give +200 and -100. Duration 0 makes
                            // the move instant.
                            MoonState.Default -> {
                                view_clock.animate()
                                        .translationY(moon.height / 2f)
                                        .setDuration(0)
                                        .start()
                                nextAlarm.animate()
                                        .translationY(nextAlarm.height * -2f)
                                        .setDuration(0)
                                        .start()
                                moonState = MoonState.Moved
                            }
                            // Moved to Default puts both views back at translation 0.
                            MoonState.Moved -> {
                                view_clock.animate().translationY(0f).setDuration(0).start()
                                nextAlarm.animate().translationY(0f).setDuration(0).start()
                                moonState = MoonState.Default
                            }
                        }
                    }
                })
            }
        }

        // A new Timer is needed each start, because stopTimers cancels the old one and a cancelled
        // Timer cannot schedule tasks.
        timer = Timer()

        // The clock refreshes just under once a second. The wobble (every 3 s) and the alarm
        // reload (hourly) start immediately, and the layout toggle first runs after 60 s.
        timer?.schedule(clockTask, 0, 999)

        timer?.schedule(rotateTask, 0, TimeUnit.SECONDS.toMillis(3))

        timer?.schedule(hourlyAlarmTask, 0, TimeUnit.HOURS.toMillis(1))

        timer?.schedule(moonToggleTask, TimeUnit.SECONDS.toMillis(60), TimeUnit.SECONDS.toMillis(60))

        // Hides the slider 5 seconds after each start unless it is touched in the meantime.
        handler.postDelayed(hideBrightnessTask, brightnessHideDelay)
    }

    private fun stopTimers() {
        // Called from onStop. startTimers creates new tasks and a new Timer, so none of these
        // objects is reused.
        clockTask?.cancel()
        rotateTask?.cancel()
        hourlyAlarmTask?.cancel()
        moonToggleTask?.cancel()
        timer?.cancel()
    }


    /**
     * Posted after brightnessHideDelay from startTimers, from an overlay touch and from a slider
     * release. Only onStartTrackingTouch and the overlay touch remove pending copies.
     */
    private val hideBrightnessTask = object : Runnable {
        override fun run() {
            view_brightness.visibility = View.GONE
        }
    }

    /**
     * Finds the earliest active alarm that is in the future and less than 24 hours away. An active
     * power nap timestamp then wins if it is earlier, or stands alone if no alarm qualifies.
     */
    private fun loadNextAlarm() {
        app.alarmRepositoryWrapper.loadAllAlarms(object : AlarmListCallback {
            override fun onAlarmsLoaded(alarmList: MutableList<Alarm>) {
                val now = System.currentTimeMillis()

                // time 0 means no candidate yet. The first qualifying alarm always replaces it,
                // and later alarms replace it only if they are earlier.
                var time = 0L
                var nextAlarm: Alarm? = null
                for (alarm in alarmList) {
                    if (alarm.effectiveTime > now &&
                            (time == 0L || alarm.effectiveTime < time) &&
                            alarm.effectiveTime - System.currentTimeMillis() < TimeUnit.HOURS.toMillis(24) &&
                            alarm.isActive) {
                        nextAlarm = alarm
                        time = alarm.effectiveTime
                    }
                }

                val powerNapPref = app.preferences.refresh(PowerNapTimestampPref())

                // Example: an alarm at 5000 and a nap at 3000 give 3000. With no alarm and an
                // active nap, the nap time is used. The nap value gets neither the future check
                // nor the 24 hour check.
                if (nextAlarm != null && powerNapPref.isActive) {
                    time = Math.min(powerNapPref.value!!, time)
                } else if (nextAlarm == null && powerNapPref.isActive) {
                    time = powerNapPref.value!!
                }

                // time stays 0 only when neither an alarm nor an active nap was found, which hides
                // both next-alarm rows.
                if (time > 0) {
                    textView_nextAlarmTitle.visibility = View.VISIBLE
                    textView_nextAlarm.visibility = View.VISIBLE
                    textView_nextAlarm.text = formatTime(time, timeFormat)
                } else {
                    textView_nextAlarmTitle.visibility = View.GONE
                    textView_nextAlarm.visibility = View.GONE
                }

                // A label replaces the title text only for a labelled alarm; otherwise the title
                // keeps its previous text, including a label from an earlier load.
                nextAlarm?.let { if (it.hasLabel()) textView_nextAlarmTitle.text = it.label }

                // The missing-alarm notice is the inverse of the title row: it shows exactly when
                // no time was found.
                textView_nextAlarmMissing.visibility =
                        if (textView_nextAlarmTitle.visibility != View.VISIBLE) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Second half of a swing: rotates to the mirrored angle with the same duration and passes
     * count on to RotateBackListener.
     */
    inner class RotateAnimationListener(val rotation: Float, val duration: Long, val count: Int) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)

            imageView_wobble.animate()
                    .rotation(-rotation)
                    .setDuration(duration)
                    .setInterpolator(DecelerateInterpolator())
                    .setListener(RotateBackListener(rotation, duration, count))
                    .start()
        }
    }

    inner class RotateBackListener(val rotation: Float, val duration: Long, val count: Int) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)

            // Below 4, another swing is chained. At 4, the image settles back to 0 degrees in 100
            // ms.
            if (count < 4) {
                animateRotation(rotation, duration, count + 1)
            } else {
                imageView_wobble.animate()
                        .rotation(0f)
                        .setDuration(100)
                        .setInterpolator(DecelerateInterpolator())
                        .setListener(ResetRotationListener())
                        .start()
            }

        }

        inner class ResetRotationListener : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
            }
        }
    }
}
