/*
 * Shows a minimal alarm screen with a clock and dismiss and snooze controls, on top of
 * BaseAlarmActivity, which drives it through callbacks such as onClockTick, onRefresh and the
 * snooze or dismiss requests. Each clock tick rewrites the time and wiggles the icon through a
 * chain of animation listeners, and each refresh replays a fading touch-feedback pulse. A short
 * tap only shows a hint, while a long press dismisses or snoozes and then closes the screen.
 */
package com.quanobex.moonworshipper.alarm

import timber.log.Timber

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.AlarmSoundFailedEvent
import com.quanobex.moonworshipper.contextutil.TimeFormatKt.formatTime
import com.quanobex.moonworshipper.settings2.SnoozeEnabledSetting
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.ui.views.WakeyTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MinimalAlarmActivity : BaseAlarmActivity() {

    /**
     * Held so that a new refresh can cancel a pulse that is still running before starting it
     * again.
     */
    private var pendingAnimator: ViewPropertyAnimator? = null

    /**
     * First half of a wiggle: after the icon swings to +rotation, it swings back to -rotation for
     * the same duration, then hands off to RepeatRotateListener carrying the same count.
     */
    private class RotateListener(
        private val activity: MinimalAlarmActivity,
        private val rotation: Float,
        private val duration: Long,
        private val count: Int
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            activity.findViewById<WakeyTextView>(R.id.textView_icon)
                .animate()
                .rotation(-rotation)
                .setDuration(duration)
                .setInterpolator(DecelerateInterpolator())
                .setListener(RepeatRotateListener(this))
                .start()
        }

        private class RepeatRotateListener(
            private val rotateListener: RotateListener
        ) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                val currentCount = rotateListener.count
                // Counts 0 to 3 each restart the swing, so one tick gives four back-and-forth
                // swings of 50 ms each way before the icon returns to 0 over 100 ms.
                if (currentCount < 3) {
                    rotateListener.activity.rotateIcon(
                        rotateListener.rotation,
                        rotateListener.duration,
                        currentCount + 1
                    )
                } else {
                    rotateListener.activity.findViewById<WakeyTextView>(R.id.textView_icon)
                        .animate()
                        .rotation(0f)
                        .setDuration(100)
                        .setInterpolator(DecelerateInterpolator())
                        .setListener(EmptyAnimationListener())
                        .start()
                }
            }

            private class EmptyAnimationListener : AnimatorListenerAdapter()
            }
    }

    override fun getLayoutId(): Int = R.layout.activity_alarm_minimal

    override fun onServiceReady() {
    }

    override fun onRefresh() {
        val feedbackView = findViewById<View>(R.id.touch_feedback)

        // Cancel any pending animation
        pendingAnimator?.cancel()
        pendingAnimator = null

        // Starts as an invisible point at 80% opacity, so after the 150 ms delay the pulse grows
        // to full size while fading out over 1500 ms.
        feedbackView.alpha = 0.8f
        feedbackView.scaleX = 0f
        feedbackView.scaleY = 0f

        pendingAnimator = feedbackView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(150)
            .alpha(0f)
            .setDuration(1500)
            .setInterpolator(DecelerateInterpolator())
            .apply { start() }
    }

    override fun onClockTick() {
        findViewById<WakeyTextView>(R.id.textView_time).apply {
            text = formatTime(System.currentTimeMillis(), timeFormat)
        }
        // Runs on every tick, so a new wiggle starts each time the clock updates.
        startIconRotation()
    }
    
    fun startIconRotation() {
        rotateIcon(1.5f, 50L, 0)
    }

    // Repeating rotate on alarm minimal icon
    private fun rotateIcon(rotation: Float, duration: Long, count: Int) {
        findViewById<WakeyTextView>(
            R.id.textView_icon
        ).animate()
            .rotation(rotation)
            .setDuration(duration)
            .setInterpolator(DecelerateInterpolator())
            .setListener(RotateListener(this, rotation, duration, count))
            .start()
    }

    /**
     * EventBus delivers this on the main thread, and the call is skipped when no service is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlarmSoundFailed(event: AlarmSoundFailedEvent) {
        Timber.d("Retrying Alarm Sound")
        alarmService?.markDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A short tap only shows the press-and-hold hint for this button, fading it in to 60%
        // opacity over 200 ms.
        findViewById<WakeyTextView>(R.id.textView_dismiss).setOnClickListener {
            findViewById<WakeyTextView>(R.id.textView_instructions).apply {
                text = "Press & Hold to Dismiss"
                animate()
                    .alpha(0.6f)
                    .setDuration(200L)
                    .setInterpolator(DecelerateInterpolator())
                    .apply { start() }
            }
        }

        findViewById<WakeyTextView>(R.id.textView_snooze).setOnClickListener {
            findViewById<WakeyTextView>(R.id.textView_instructions).apply {
                text = "Press & Hold to Snooze"
                animate()
                    .alpha(0.6f)
                    .setDuration(200L)
                    .setInterpolator(DecelerateInterpolator())
                    .apply { start() }
            }
        }

        // Returning true consumes the long press, so the short-tap hint does not also fire when
        // the finger lifts.
        findViewById<WakeyTextView>(R.id.textView_dismiss).setOnLongClickListener {
            dismissAlarm()
            finish()
            return@setOnLongClickListener true
        }

        findViewById<WakeyTextView>(R.id.textView_snooze).setOnLongClickListener {
            pauseAlarm()
            finish()
            return@setOnLongClickListener true
        }

        // Snooze visibility arrives asynchronously; INVISIBLE keeps the button's space in the
        // layout when snooze is off.
        app.preferences.refreshAsync(SnoozeEnabledSetting(), object : Preferences.RefreshCallback<SnoozeEnabledSetting> {
            override fun onRefreshed(updatedPref: SnoozeEnabledSetting) {
                val enabled = updatedPref.resolvedObject
                findViewById<WakeyTextView>(R.id.textView_snooze).visibility = if (enabled) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    /**
     * Both requests from the base activity only close this screen.
     */
    override fun onSnoozeRequested() {
        finish()
    }

    override fun onDismissRequested() {
        finish()
    }
}
