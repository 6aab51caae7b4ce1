package com.quanobex.moonworshipper.ui.tutorial

import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import com.cookiebits.wakey.premium.R
import com.google.android.material.button.MaterialButton
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIconAnimator
import com.quanobex.moonworshipper.analytics.events.FirstTutorialSkippedEvent
import com.quanobex.moonworshipper.analytics.events.TutorialBeginEvent
import com.quanobex.moonworshipper.analytics.events.TutorialCompleteEvent
import com.quanobex.moonworshipper.screens.TutorialScreenKit
import com.quanobex.moonworshipper.userproperties.TutorialCompleteProperty
import com.quanobex.moonworshipper.activity.LocationActivity
import com.quanobex.moonworshipper.hooks.BatteryReceiverHook
import com.quanobex.moonworshipper.hooks.WindowFlagHook
import com.quanobex.moonworshipper.contextutil.DensityUtils
import com.quanobex.moonworshipper.contextutil.TabletHelper
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.prefs.TutorialDonePref
import com.quanobex.moonworshipper.ui.main.MainActivity
import com.quanobex.moonworshipper.ui.views.WakeyTextView
import com.quanobex.moonworshipper.ui.views.moon.BaseMoonView
import com.quanobex.moonworshipper.ui.views.moon.TutorialMoonView
import com.quanobex.moonworshipper.ui.views.sun.AlarmSunView
import com.sofakingforever.stars.AnimatedStarsView
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.util.Timer
import java.util.TimerTask

/**
 * Two-step tutorial. Snooze mode runs first; when the moon settles it switches to Dismiss mode,
 * and a dismiss release plays the sunrise, then night again, then finishes.
 */
class AlarmTutorialActivity : LocationActivity(), WindowFlagHook, BatteryReceiverHook {

    /**
     * Created in startHintTimer from onCreate and cancelled in onDestroy; stopHintTimer throws if
     * called before startHintTimer.
     */
    private lateinit var timerTask: TimerTask
    private lateinit var timer: Timer
    private lateinit var iconAnimator: AlarmIconAnimator
    private var startTimeMillis: Long = 0
    private var touchStarted = false
    private var sunHighlighted: Boolean = false
    private var shouldRestoreSun: Boolean = false
    /**
     * Internal so ShowMoonOnWelcomeEnd can read it. Set in setupViews before setupMoonView first
     * reads it.
     */
    lateinit internal var mode: TutorialMoonView.TutorialMode
    private var firstLaunch: Boolean = false
    lateinit private var moonView: TutorialMoonView

    /**
     * The instructions string must hold exactly two lines split by "\n": the first is shown in
     * Snooze, the second in Dismiss. Any other count shows nothing.
     */
    private val instructionRunnable: Runnable = object : Runnable {
        override fun run() {
            val text: String = getString(R.string.tutorialScreen_instructions)
            val split = text.split("\n")
            if (split.size != 2) return
            val hintTextView: WakeyTextView = this@AlarmTutorialActivity.findViewById<WakeyTextView>(R.id.text_instructions) ?: return

            hintTextView.animate().alpha(1f).scaleX(1f).scaleY(1f).setInterpolator(OvershootInterpolator()).setDuration(400).start()

            when (mode) {
                TutorialMoonView.TutorialMode.Snooze -> {
                    hintTextView.text = split[0]
                    hintTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_keyboard_arrow_up_black_24dp, 0, 0)
                }
                TutorialMoonView.TutorialMode.Dismiss -> {
                    hintTextView.text = split[1]
                    hintTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.ic_keyboard_arrow_down_black_24dp)
                }
            }
        }
    }

    /**
     * The release label moves by half the moon height: down for dismiss, up for snooze. A 300 px
     * moon puts it 150 px below or above.
     */
    private val hoverListener: BaseMoonView.HoverListener = object : BaseMoonView.HoverListener {

        override fun onHoverDismiss() {
            // Lets onHoverDefault call riseHigh only after a dismiss hover has moved the sun to
            // the horizon.
            sunHighlighted = true
            hideHint()
            val dismiss: WakeyTextView = this@AlarmTutorialActivity.findViewById(R.id.text_release)
            dismiss.setText(R.string.tutorialScreen_releaseToDismiss)
            findViewById<WakeyTextView>(R.id.text_release).animate()
                    .alpha(1f)
                    .translationY((moonView.height / 2).toFloat())
                    .setInterpolator(OvershootInterpolator())
                    .setDuration(500)
                    .start()
            findViewById<AlarmSunView>(R.id.sun).riseToHorizon()
        }

        override fun onHoverDefault() {
            // Shows the instructions again 500 ms after the moon leaves both zones. hideHint
            // cancels this if a zone is entered again first.
            handler.postDelayed(instructionRunnable, 500)
            if (sunHighlighted) {
                sunHighlighted = false
                findViewById<AlarmSunView>(R.id.sun).riseHigh()
            }
            findViewById<WakeyTextView>(R.id.text_release).animate()
                    .alpha(0f).translationY(0f)
                    .setInterpolator(AnticipateInterpolator())
                    .setDuration(400)
                    .start()
        }

        override fun onHoverSnooze() {
            hideHint()
            val dismiss: WakeyTextView = findViewById<WakeyTextView>(R.id.text_release)
            dismiss.setText(R.string.tutorialScreen_releaseToSnooze)
            dismiss.animate()
                    .alpha(1f)
                    .translationY((moonView.height * -1 / 2).toFloat())
                    .setInterpolator(OvershootInterpolator())
                    .setDuration(500)
                    .start()
        }
    }

    private val releaseListener: BaseMoonView.ReleaseListener = object : BaseMoonView.ReleaseListener {
        override fun onDismiss() {
            moonView.resetState()
            findViewById<WakeyTextView>(R.id.text_release).animate().alpha(0f).setDuration(300).start()

            val sunView: AlarmSunView = findViewById(R.id.sun)
            sunView.cancelAnimation()
            findViewById<ImageView>(R.id.day_sky).animate().alpha(1f).setDuration(1500).start()
            findViewById<AnimatedStarsView>(R.id.stars_back).animate().alpha(0f).setDuration(400).start()
            findViewById<AnimatedStarsView>(R.id.stars_front).animate().alpha(0f).setDuration(400).start()
            // The sun slides back to its laid-out position; the glow and icons start only once it
            // arrives.
            findViewById<AlarmSunView>(R.id.sun).animate()
                    .translationY(0f)
                    .setDuration(800)
                    .setInterpolator(OvershootInterpolator(1.2f))
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            super.onAnimationEnd(animation)
                            val sunGlow: ImageView = this@AlarmTutorialActivity.findViewById(R.id.sun_glow)
                            sunGlow.animate().alpha(1f).setDuration(1200).start()
                            iconAnimator.animateIn()
                        }
                    }).start()

            findViewById<ImageView>(R.id.image_day).animate().alpha(1f).setDuration(700).start()
            findViewById<ImageView>(R.id.image_night).animate().alpha(0f).setDuration(700).start()

            // The night scene returns 3.5 s after the dismiss release, after the 1.5 s day-sky
            // fade has ended.
            findViewById<AlarmSunView>(R.id.sun).postDelayed(object : Runnable {
                override fun run() {
                    shouldRestoreSun = true
                    playCompleteAnimation()
                }
            }, 3500)
        }

        override fun onRelease() {
            val wakeyTextView: WakeyTextView? = findViewById<WakeyTextView>(R.id.text_instructions)
            if (wakeyTextView != null) {
                wakeyTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                wakeyTextView.text = getString(R.string.tutorialScreen_tutorialStepComplete)
                wakeyTextView.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(600).setDuration(400).start()
                // 1500 ms is the 600 ms delay, plus the 400 ms fade-in, plus about 500 ms fully
                // shown.
                handler.postDelayed(ShrinkTextRunnable(wakeyTextView), 1500)
            }
            findViewById<WakeyTextView>(R.id.text_release).animate().alpha(0f).setDuration(300).start()
        }
    }

    private val animationListener: BaseMoonView.AnimationListener = object : BaseMoonView.AnimationListener {
        // Sun top minus the moon's scaled height, plus twice 0.1416666667 of the sun height. A sun
        // at y=1000 and 240 px tall, with a 300 px moon at scale 0.8, gives 1000 − 240 + 68 = 828.
        override fun getTargetY(): Float {
            return (findViewById<AlarmSunView>(R.id.sun).y - moonView.height * moonView.scaleX +
                    findViewById<AlarmSunView>(R.id.sun).height * 0.1416666667 * 2.0).toFloat()
        }

        override fun onReturnStart() {
            findViewById<AlarmSunView>(R.id.sun).cancelAnimation()
            findViewById<AlarmSunView>(R.id.sun).lowerSun()
        }

        // Ends the snooze step. setupMoonView then hides the snooze moon and shows the dismiss
        // moon with touch enabled at once.
        override fun onSettled() {
            findViewById<AlarmSunView>(R.id.sun).riseHigh()
            shouldRestoreSun = true
            mode = TutorialMoonView.TutorialMode.Dismiss
            setupMoonView()
        }

        override fun onTouchStart() {
            // Never cleared, so idle feedback stops for good after the first touch.
            touchStarted = true
        }
    }

    private fun setupViews() {
        findViewById<ImageView>(R.id.image_day).alpha = 0f
        findViewById<AlarmSunView>(R.id.sun).alpha = 0f

        iconAnimator = AlarmIconAnimator(
                findViewById<ImageView>(R.id.icon_first),
                findViewById<ImageView>(R.id.icon_second),
                findViewById<ImageView>(R.id.icon_third),
                findViewById<ImageView>(R.id.icon_fourth),
                findViewById<ImageView>(R.id.icon_fifth),
                findViewById<ImageView>(R.id.icon_sixth)
        )

        // Defaults to Snooze. A "mode" extra must be a TutorialMoonView.TutorialMode or the cast throws.
        // Without extras, firstLaunch stays false.
        mode = TutorialMoonView.TutorialMode.Snooze
        val extras = intent.extras
        extras?.let {
            mode = if (it.containsKey("mode")) {
                it.getSerializable("mode") as TutorialMoonView.TutorialMode
            } else {
                TutorialMoonView.TutorialMode.Snooze
            }
            firstLaunch = it.getBoolean("firstLaunch")
        }

        setupMoonView()

        // Visible but transparent. ShowMoonOnWelcomeEnd fades it in when the welcome text ends.
        findViewById<MaterialButton>(R.id.button_skipTutorial).apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
        findViewById<MaterialButton>(R.id.button_skipTutorial).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finishTutorial(true)
            }
        })
    }

    /**
     * Run from ShowMoonOnWelcomeEnd. Zero heights are only logged, so the sun can still be placed
     * from them.
     */
    internal fun setupSunPosition() {
        findViewById<AlarmSunView>(R.id.sun).show(true, object : AlarmSunView.SunPosition {
            override fun getTopY(): Int {
                val halfScreenHeight = getRadius().toDouble() / 2
                val sunHeight = findViewById<AlarmSunView>(R.id.sun).height.toDouble()
                val halfSunHeight = sunHeight / 2
                // With content height 1920, getRadius is 1920 and halfScreenHeight is 960. A 240
                // px sun gives offset 34 + 24 (8 dp at 3x) = 58, so top Y = 960 + 120 − 58 = 1022.
                val offset = sunHeight * 0.1416666667 + DensityUtils.dpToPx(8, applicationContext).toInt()
                if (halfScreenHeight == 0.0) {
                    ErrorLogger.logException(RuntimeException("halfScreenHeight=0"))
                }
                if (halfSunHeight == 0.0) {
                    ErrorLogger.logException(RuntimeException("halfSunHeight=0"))
                }
                return (halfScreenHeight + halfSunHeight - offset).toInt()
            }

            override fun getRadius(): Float {
                val height = this@AlarmTutorialActivity.findViewById<View>(Window.ID_ANDROID_CONTENT).height
                if (height == 0) {
                    ErrorLogger.logException(RuntimeException("mBackgroundView height=0"))
                }
                return height.toFloat()
            }
        })
    }

    /**
     * First idle feedback after 700 ms, then every 4 s, until touch starts or onDestroy.
     */
    private fun startHintTimer() {
        timerTask = object : TimerTask() {
            override fun run() {
                if (touchStarted) {
                    return
                }
                // TimerTask runs on the Timer's own thread, so the view call is posted to the UI
                // thread.
                moonView.post(object : Runnable {
                    override fun run() {
                        moonView.playIdleFeedback()
                    }
                })
            }
        }
        timer = Timer()
        timer.schedule(timerTask, 700, 4000)
    }

    private fun stopHintTimer() {
        timerTask.cancel()
        timer.cancel()
    }

    internal fun hideHint() {
        findViewById<MaterialButton>(R.id.button_skipTutorial).animate().alpha(0f).setDuration(200).start()
        handler.removeCallbacks(instructionRunnable)
        // setStartDelay(0) is needed because onRelease leaves a 600 ms start delay on this view's
        // animator.
        findViewById<WakeyTextView>(R.id.text_instructions).animate()
                .alpha(0f)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .setInterpolator(AnticipateInterpolator())
                .setStartDelay(0)
                .setDuration(150)
                .start()
    }

    /**
     * Turns the day scene back to night and drops the sun below the screen by half the content
     * height plus its own height, e.g. 960 + 240 = 1200 px. Logs completion, then finishes 500 ms
     * later.
     */
    private fun playCompleteAnimation() {
        findViewById<AlarmSunView>(R.id.sun).cancelAnimation()
        findViewById<ImageView>(R.id.sun_glow).animate().alpha(0f).setDuration(100).start()
        findViewById<ImageView>(R.id.day_sky).animate().alpha(0f).setDuration(1000).start()

        findViewById<AnimatedStarsView>(R.id.stars_back).animate().alpha(1f).setDuration(1500).start()
        findViewById<AnimatedStarsView>(R.id.stars_front).animate().alpha(1f).setDuration(1500).start()
        iconAnimator.animateOut()
        findViewById<AlarmSunView>(R.id.sun).animate()
                .setStartDelay(0)
                .translationY((findViewById<View>(Window.ID_ANDROID_CONTENT).height / 2f) + findViewById<AlarmSunView>(R.id.sun).height)
                .setInterpolator(AnticipateInterpolator(1.2f))
                .setDuration(1200)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        super.onAnimationEnd(animation)
                        app.analytics.track(
                                TutorialCompleteEvent(
                                        firstLaunch,
                                        System.currentTimeMillis() - startTimeMillis
                                ), TutorialCompleteProperty())
                        findViewById<AlarmSunView>(R.id.sun)?.postDelayed(object : Runnable {
                            override fun run() {
                                finishTutorial(false)
                            }
                        }, 500)
                    }
                }).start()
    }

    /**
     * Called from setupViews and again from onSettled. Each call shows one moon, sets the other
     * GONE and reattaches the three listeners.
     */
    internal fun setupMoonView() {
        moonView = when (mode) {
            TutorialMoonView.TutorialMode.Snooze -> {
                // The 5 s dark-sky fade waits for a layout pass. The listener removes itself so it
                // fires once.
                findViewById<View>(R.id.dark_sky).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        findViewById<View>(R.id.dark_sky).animate().alpha(0f).setInterpolator(DecelerateInterpolator()).setDuration(5000).start()
                        findViewById<View>(R.id.dark_sky).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
                // Instructions wait 3.6 s on the snooze step but only 0.4 s on the dismiss step.
                handler.postDelayed(instructionRunnable, 3600)
                findViewById<TutorialMoonView>(R.id.dismissMoon).visibility = View.GONE
                findViewById<TutorialMoonView>(R.id.snoozeMoon)
            }
            TutorialMoonView.TutorialMode.Dismiss -> {
                handler.postDelayed(instructionRunnable, 400)

                findViewById<TutorialMoonView>(R.id.snoozeMoon).visibility = View.GONE
                findViewById<TutorialMoonView>(R.id.dismissMoon)
            }
        }!!
        // Hidden until touch is set up: after the welcome text in Snooze, or just below in
        // Dismiss.
        moonView.visibility = View.GONE
        moonView.mode = mode
        moonView.hoverListener = hoverListener
        moonView.releaseListener = releaseListener
        moonView.animationListener = animationListener

        when (mode) {
            TutorialMoonView.TutorialMode.Snooze -> {
                findViewById<AnimatedStarsView>(R.id.stars_welcome).animate().alpha(0f).setStartDelay(1000).setDuration(8000).start()
                findViewById<TutorialWelcomeTextView>(R.id.welcome_text).addAnimationListener(ShowMoonOnWelcomeEnd(moonView, this))
            }
            TutorialMoonView.TutorialMode.Dismiss -> {
                // In this branch mode is Dismiss, so this passes false.
                moonView.initTouch(mode == TutorialMoonView.TutorialMode.Snooze)
                moonView.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        // Back counts as a skip.
        finishTutorial(true)
    }

    override fun onCreate(savedInstance: Bundle?) {
        // Phones are locked to portrait
        if (!TabletHelper.instance.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstance)
        setupViews()
        app.analytics.track(TutorialBeginEvent(firstLaunch))
        // Fails and gets logged when the GIF view holds no GifDrawable
        try {
            (findViewById<View>(R.id.gif_tutorial) as GifImageView).drawable as GifDrawable
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        startHintTimer()
    }

    override fun onDestroy() {
        stopHintTimer()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        app.analytics.track(TutorialScreenKit())
        // Reset on every onStart, so time before the last return to the foreground is left out of
        // completion and skip durations.
        startTimeMillis = System.currentTimeMillis()
        findViewById<AnimatedStarsView>(R.id.stars_back).onStart()
        findViewById<AnimatedStarsView>(R.id.stars_front).onStart()
        findViewById<AnimatedStarsView>(R.id.stars_welcome).onStart()
    }

    override fun onStop() {
        findViewById<AnimatedStarsView>(R.id.stars_back).onStop()
        findViewById<AnimatedStarsView>(R.id.stars_front).onStop()
        findViewById<AnimatedStarsView>(R.id.stars_welcome).onStop()
        super.onStop()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_alarm_tutorial
    }

    /**
     * Closes only after the done flag is saved. MainActivity opens and the skip event is logged
     * only on first launch; otherwise the activity just finishes.
     */
    private fun finishTutorial(skipped: Boolean): Unit {
        app.preferences.saveAsync(TutorialDonePref(true), object : Preferences.SaveCallback {
            override fun onSaved() {
                if (firstLaunch) {
                    if (skipped) {
                        app.analytics.track(FirstTutorialSkippedEvent(System.currentTimeMillis() - startTimeMillis))
                    }
                    startActivity(Intent(this@AlarmTutorialActivity, MainActivity::class.java))
                }
                finish()
                overridePendingTransition(R.anim.fade_in_slow, R.anim.fade_out_slow)
            }
        })
    }

    companion object Launcher {
        /**
         * Puts no "mode" extra, so the tutorial always starts in Snooze.
         */
        fun start(context: Activity, firstLaunch: Boolean) {
            val intent: Intent = Intent(context, AlarmTutorialActivity::class.java)
            intent.putExtra("firstLaunch", firstLaunch)
            context.startActivity(intent)
            // Must come right after startActivity to apply to this transition.
            context.overridePendingTransition(R.anim.fade_in_slow, R.anim.fade_out_slow)
        }
    }
}
