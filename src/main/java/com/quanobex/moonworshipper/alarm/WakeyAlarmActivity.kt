/*
 * Runs the full-screen alarm screen: a draggable moon that snoozes or dismisses the alarm, a sun
 * that rises and sets as the moon is dragged, and sky, star and weather animations. onCreate sets
 * up the views, then initWeatherAnimators builds the sky presenters, which needs the icon animator
 * that setupViews creates. The moon's listeners call pauseAlarm or dismissAlarm, which extend the
 * base activity's handling with the UI transitions. After a dismiss, the screen closes only when
 * finishOnDismiss is true, either on a timer or once the moon settles. The onStop,
 * onSaveInstanceState, onRestoreInstanceState and onStart methods share the weather-view flags so
 * stopped effects restart later.
 */
package com.quanobex.moonworshipper.alarm

import timber.log.Timber

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.AlarmSoundFailedEvent
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIconAnimator
import com.quanobex.moonworshipper.hooks.BatteryReceiverHook
import com.quanobex.moonworshipper.hooks.WindowFlagHook
import com.quanobex.moonworshipper.sky.DaySkyPresenter
import com.quanobex.moonworshipper.sky.SkyPresenter
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.contextutil.DensityUtils
import com.quanobex.moonworshipper.contextutil.TimeFormatKt.formatTime
import com.pixplicity.easyprefs.library.Prefs
import com.quanobex.moonworshipper.network.fetcher.weather.apixu.ClimacellHourlyUnit
import com.quanobex.moonworshipper.premium.ProFeature
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.settings2.MoonVibrateSetting
import com.quanobex.moonworshipper.settings2.SnoozeCounterSetting
import com.quanobex.moonworshipper.settings2.SnoozeEnabledSetting
import com.quanobex.moonworshipper.settings2.WeatherDismissSetting
import com.quanobex.moonworshipper.ui.alarm.views.AnimatedFireworksView
import com.quanobex.moonworshipper.ui.alarm.views.AnimatedRainView
import com.quanobex.moonworshipper.ui.alarm.views.AnimatedSnowView
import com.quanobex.moonworshipper.ui.alarm.views.AnimatedThunderView
import com.quanobex.moonworshipper.ui.alarm.views.WeatherNightSky
import com.quanobex.moonworshipper.ui.alarm.views.WeatherUiView
import com.quanobex.moonworshipper.ui.main.item.MainScreenAction
import com.quanobex.moonworshipper.ui.views.TapCountTextView
import com.quanobex.moonworshipper.ui.views.WakeyTextView
import com.quanobex.moonworshipper.ui.views.moon.BaseMoonView
import com.quanobex.moonworshipper.ui.views.moon.GifAlarmMoonView
import com.quanobex.moonworshipper.ui.views.sun.AlarmSunView
import com.sofakingforever.stars.AnimatedStarsView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class WakeyAlarmActivity : BaseAlarmActivity(), WindowFlagHook, BatteryReceiverHook {

    /**
     * When true, applyWeatherImages uses the smiling sun drawable instead of the first presenter's
     * face image.
     */
    private var sunSmiling = false
    /**
     * Gate for finishIfDismissed: it stays false until the moon settles or the dismiss timeout
     * fires, so a delayed finish call does nothing before then.
     */
    private var finishOnDismiss = false
    private var moonHovered = false
    /**
     * Assigned in onCreate from the snooze GIF view's drawable; pauseAlarm and onDestroy read it,
     * so neither may run before onCreate.
     */
    private lateinit var gifDrawable: GifDrawable
    private lateinit var weatherViews: AlarmIconAnimator
    /**
     * Filled in asynchronously in onCreate from the moon vibration setting; the moon's settings
     * listener reads it on each query, so it reports false until the preference arrives.
     */
    private var moonVibrationEnabled = false
    private lateinit var weatherAnimators: ArrayList<SkyPresenter>

    private var hourlyUnits: List<ClimacellHourlyUnit>? = null
    /**
     * Parsed from the setting's default string when the object is built; a non-numeric default
     * would throw NumberFormatException and the activity could not be created.
     */
    private var alarmTimeoutMinutes = Integer.parseInt(WeatherDismissSetting().defaultValue)
    private var hasHourlyForecast = false

    private var holidayMode = false

    /**
     * These three hold the Boolean returned by each weather view's stop() in onStop; onStart
     * restarts only the views whose flag is true, and the bundle methods keep the flags across
     * recreation.
     */
    private var rainStopped = false
    private var snowStopped = false
    private var thunderStopped = false

    private fun setupViews() {
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val sunFace = findViewById<ImageView>(R.id.sun_face)
        sunFace.alpha = 0f

        val mSunView = findViewById<AlarmSunView>(R.id.sun)
        // Shows the sun with a position callback that reads view sizes at call time, so the values
        // depend on layout having run by then.
        mSunView.show(false, object : AlarmSunView.SunPosition {
            override fun getTopY(): Int {
                // Despite its name, this is half the content view height returned by getRadius.
                // Example: a 2000 px content view, a 400 px sun and a density of 2 give 1000 + 200
                // - (400 × multiplier ≈ 56.67 + 16) ≈ 1127 px.
                val halfScreenHeight = radius.toDouble() / 2
                val sunHeight = findViewById<AlarmSunView>(R.id.sun).height.toDouble()
                val halfSunHeight = sunHeight / 2
                val planetSurfaceOffset = sunHeight * SUN_SURFACE_HEIGHT_MULTIPLIER + DensityUtils.dpToPx(8, applicationContext).toInt()

                // Zero sizes are only logged, not corrected, so the returned position is still
                // used even when layout has not happened yet.
                if (halfScreenHeight == 0.0) {
                    ErrorLogger.logException(RuntimeException("halfScreenHeight=0"))
                }
                if (halfSunHeight == 0.0) {
                    ErrorLogger.logException(RuntimeException("halfSunHeight=0"))
                }

                return (halfScreenHeight + halfSunHeight - planetSurfaceOffset).toInt()
            }

            override fun getRadius(): Float =
                    run {
                    val toReturn = findViewById<View>(android.R.id.content).height.toFloat()
                    if (toReturn == 0f) {
                        ErrorLogger.logException(RuntimeException("mBackgroundView height=0"))
                    }
                    return toReturn
                }
        })

        // Takes the six weather icon views, which DaySkyPresenter later drives.
        weatherViews = AlarmIconAnimator(
            findViewById(R.id.weather_icon_1),
            findViewById(R.id.weather_icon_2),
            findViewById(R.id.weather_icon_3),
            findViewById(R.id.weather_icon_4),
            findViewById(R.id.weather_icon_5),
            findViewById(R.id.weather_icon_6)
        )

        val mAlarmMoonView: GifAlarmMoonView = findViewById(R.id.moon)
        mAlarmMoonView.settingsListener = (object : BaseMoonView.SettingsListener {
            // A getter so that each query sees the current flag, including after the async
            // preference refresh finishes.
            override val isVibrationEnabled: Boolean
                get() = moonVibrationEnabled
        })
        mAlarmMoonView.hoverListener = (object : BaseMoonView.HoverListener {
            // Back in the neutral zone: if the dismiss zone was visited, the sun goes back up, and
            // the action label fades while the clock reappears.
            override fun onHoverDefault() {
                if (moonHovered) {
                    moonHovered = false
                    findViewById<AlarmSunView>(R.id.sun).riseHigh()
                }

                findViewById<WakeyTextView>(R.id.textView_moonAction).animate().alpha(0f).translationY(0f).setDuration(200).start()
                findViewById<LinearLayout>(R.id.layout_time).animate().alpha(1f).translationY(0f).setDuration(100).start()

                hideSnoozeText()
            }

            override fun onHoverDismiss() {
                // Recorded so that onHoverDefault knows it has to lift the sun again after leaving
                // the dismiss zone.
                moonHovered = true

                hideSnoozeText()

                findViewById<WakeyTextView>(R.id.textView_moonAction).setText(R.string.alarmAction_dismiss)
                // Moves the label down by half the moon's height, while the snooze case below
                // moves it up by the same amount.
                findViewById<WakeyTextView>(R.id.textView_moonAction).animate().alpha(1f).translationY((findViewById<GifAlarmMoonView>(R.id.moon).height / 2).toFloat()).setDuration(200).start()
                findViewById<LinearLayout>(R.id.layout_time).animate().alpha(0f).translationY((findViewById<LinearLayout>(R.id.layout_time).height / 4).toFloat()).setDuration(200).start()

                findViewById<AlarmSunView>(R.id.sun).riseToHorizon()
            }

            override fun onHoverSnooze() {
                hideSnoozeText()
                findViewById<WakeyTextView>(R.id.textView_moonAction).setText(R.string.alarmAction_snooze)
                findViewById<WakeyTextView>(R.id.textView_moonAction).animate().translationY((findViewById<GifAlarmMoonView>(R.id.moon).height * -1 / 2).toFloat()).alpha(1f).setDuration(200).start()
                findViewById<LinearLayout>(R.id.layout_time).animate().alpha(1f).translationY(0f).setDuration(100).start()
            }
        })

        mAlarmMoonView.releaseListener = (object : BaseMoonView.ReleaseListener {
            override fun onRelease() {
                this@WakeyAlarmActivity.pauseAlarm()
            }

            // Dismisses straight away unless the challenge is math_to_dismiss, the puzzle count is
            // above zero and puzzles remain; only then is the next puzzle shown. For example,
            // math_to_dismiss with a puzzleCount of 3 and puzzles left shows another puzzle.
            override fun onDismiss() {

                val hasExtraChallenge = puzzleCount > 0
                val hasPuzzleChallenge = challengeType == "math_to_dismiss"

                if (!hasPuzzleChallenge || !hasExtraChallenge || !hasMorePuzzles()){
                    dismissAlarm()
                } else {
                    showNextPuzzle()
                }
            }
        })

        mAlarmMoonView.animationListener = (object : BaseMoonView.AnimationListener {
            override fun onTouchStart() {
                // Cancels a pending fade-in of the snooze message so it does not appear while the
                // moon is being dragged.
                handler.removeCallbacks(fadeInRunnable)
                findViewById<WakeyTextView>(R.id.textView_snoozeMessage).animate().alpha(0f).setDuration(200).start()
                findViewById<WakeyTextView>(R.id.textView_snoozeCounter).animate().alpha(0f).setDuration(200).start()
            }

            override fun onReturnStart() {
                findViewById<LinearLayout>(R.id.layout_time).animate().setStartDelay(50)
                        .translationY(DensityUtils.dpToPx(5, applicationContext).toFloat()).scaleX(1.1f).scaleY(1.1f)
                        .setDuration(400).setInterpolator(DecelerateInterpolator()).start()
                findViewById<AlarmSunView>(R.id.sun).cancelAnimation()
                findViewById<AlarmSunView>(R.id.sun).lowerSun()
            }

            override fun onSettled() {
                // Allows finishIfDismissed to close the screen; the one-second delay lets the
                // settle animation play out first.
                finishOnDismiss = true
                handler.postDelayed({ finishIfDismissed() }, 1000)
            }

            // Target is the sun's top minus the moon's scaled height, plus twice the sun's surface
            // offset, so the moon comes to rest just over the sun.
            override fun getTargetY(): Float =
                    (findViewById<AlarmSunView>(R.id.sun).y - findViewById<GifAlarmMoonView>(R.id.moon).height.toFloat() * findViewById<GifAlarmMoonView>(R.id.moon).scaleX +
                        findViewById<AlarmSunView>(R.id.sun).height * SUN_SURFACE_HEIGHT_MULTIPLIER * 2).toFloat()
        })

        mAlarmMoonView.initTouch(true)

        app.preferences.refreshAsync(SnoozeEnabledSetting(), object : Preferences.RefreshCallback<SnoozeEnabledSetting> {
            override fun onRefreshed(updatedPref: SnoozeEnabledSetting) {
                // The moon's snooze zone is turned off when the refreshed setting resolves to
                // false.
                findViewById<GifAlarmMoonView>(R.id.moon).setSnoozeDisabled(updatedPref.resolvedObject.not())
            }
        })

        findViewById<View>(R.id.dark_sky).getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Waits for the first layout pass before fading the dark sky out over five seconds;
            // removing the listener makes the fade run once instead of on every layout.
            override fun onGlobalLayout() {
                val darkSky = findViewById<View>(R.id.dark_sky)
                darkSky.animate().alpha(0f).setInterpolator(DecelerateInterpolator()).setDuration(5000).start()
                darkSky.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Runs only when the SnoozeCounter pro feature is present and the setting is on. Because the
     * alarm settings may still be loading, it polls on a background thread, then returns to the
     * main thread to update the views.
     */
    private fun checkSnoozeCounter() {
        if (app.featureHolder.hasFeature(ProFeature.SnoozeCounter)) {

            app.preferences.refreshAsync(SnoozeCounterSetting(), object : Preferences.RefreshCallback<SnoozeCounterSetting> {
                override fun onRefreshed(updatedPref: SnoozeCounterSetting) {

                    // The value is force-unwrapped, so a null setting value throws here.
                    if (updatedPref.value!!) {

                        val runnable = object : Runnable {
                            override fun run() {
                                var totalWaitTime = 0L

                                // Waits up to 5 seconds for the alarm settings to load
                                while (!alarmService!!.isSettingsLoaded && totalWaitTime < 10 * 500) {
                                    // Sleeps in 500 ms steps; the 5000 ms cap allows at most 10
                                    // sleeps before the check below gives up without showing
                                    // anything.
                                    Thread.sleep(500)
                                    totalWaitTime += 500
                                }

                                if (alarmService!!.isSettingsLoaded) {
                                    // View changes must happen on the main thread, so the lookup
                                    // and the fade are posted to the handler.
                                    handler.post {
                                        val value = alarmService!!.getAlarmSettings().snoozeCount.value!!

                                        // A count of zero shows nothing; otherwise "[X]" in the
                                        // template is replaced, so a count of 2 fills in "2".
                                        if (value > 0) {
                                            var text = getString(R.string.setting_snoozeCounter_snoozed_x_times)
                                            text = text.replace("[X]", value.toString())

                                            findViewById<WakeyTextView>(R.id.textView_snoozeCounter).setText(text)
                                            findViewById<WakeyTextView>(R.id.textView_snoozeCounter).animate().alpha(1f).setDuration(1000).start()
                                        }
                                    }
                                }
                            }
                        }
                        Thread(runnable).start()
                    }
                }
            })
        }
    }

    private fun initWeatherAnimators() {
        // Only the day sky presenter is created; applyWeatherImages and the show/hide loops read
        // this list.
        val baseWeatherAnims = arrayOf<SkyPresenter>(DaySkyPresenter(weatherViews))
        weatherAnimators = arrayListOf(*baseWeatherAnims)
        applyWeatherImages()
    }

    private fun finishIfDismissed() {
        if (finishOnDismiss) {
            finish()
        }
    }

    private fun hideSnoozeText() {
        // Cancels the delayed fade-in first; otherwise the message could fade back in after being
        // hidden.
        handler.removeCallbacks(fadeInRunnable)
        findViewById<WakeyTextView>(R.id.textView_snoozeMessage).animate().alpha(0f).setDuration(200).start()
    }

    /**
     * Called when the sun's dismiss slide ends. It reveals the greeting and sunshine and refreshes
     * every sky presenter; holiday mode swaps the greeting text.
     */
    private fun showWakeUi() {
        findViewById<LinearLayout>(R.id.layout_greeting).animate().alpha(1f).setDuration(1000).start()

        if (holidayMode) {
            findViewById<WakeyTextView>(R.id.textView_greeting).setText(R.string.happy_holidays)
        }

        findViewById<ImageView>(R.id.sun_shine).animate().alpha(1f).setDuration(1200).start()

        //Kick off weather animations
        for (animator in weatherAnimators) {
            animator.refresh()
        }
    }

    private fun applyWeatherImages() {
        // Every image here comes from the first presenter, so the list must not be empty;
        // sunSmiling overrides only the face image.
        val mSmileResId = weatherAnimators[0].sunSmilingRes.let { if (sunSmiling) R.drawable.asset_alarm_sun_smiling else it }
        (findViewById<ImageView>(R.id.sun_face)).setImageResource(mSmileResId)
        (findViewById<ImageView>(R.id.sun_shine)).setImageResource(weatherAnimators[0].sunShineRes)
        (findViewById<WeatherNightSky>(R.id.night_sky)).setResource(weatherAnimators[0].offset)
        (findViewById<ImageView>(R.id.day_sky)).setImageResource(weatherAnimators[0].skyRes)
    }

    override fun onClockTick() {
        findViewById<WakeyTextView>(R.id.textView_time).setText(formatTime(System.currentTimeMillis(), timeFormat))
    }

    /**
     * Delivered on the main thread. The service call is skipped when alarmService is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlarmSoundFailed(event: AlarmSoundFailedEvent) {
        //force reset of media play
        Timber.d("Retrying Alarm Sound")
        alarmService?.markDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val suiRoot = window.decorView
        // Immersive-sticky flags hide the navigation bar before the base class sets up the window.
        suiRoot.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        super.onCreate(savedInstanceState)
        // The view lookups from here on need the content view to exist once super.onCreate
        // returns.
        findViewById<WakeyTextView>(R.id.textView_time).setText("")
        // Fills in the clock at once rather than waiting for the first tick.
        onClockTick()
        setupViews()
        gifDrawable = findViewById<GifImageView>(R.id.gif_snooze).drawable as GifDrawable

        app.preferences.refreshAsync(MoonVibrateSetting(), object : Preferences.RefreshCallback<MoonVibrateSetting> {
            override fun onRefreshed(updatedPref: MoonVibrateSetting) {
                moonVibrationEnabled = updatedPref.value!!
            }
        })

        // Has to come after setupViews, because DaySkyPresenter needs the lateinit weatherViews
        // and applyWeatherImages needs the sun and sky views.
        initWeatherAnimators()
    }

    override fun onDestroy() {
        // Stops the icon, sun, moon and GIF animations before the base class tears the activity
        // down.
        weatherViews.clearViews()
        if (findViewById<AlarmSunView>(R.id.sun) != null) findViewById<AlarmSunView>(R.id.sun).cancelAnimation()
        findViewById<GifAlarmMoonView>(R.id.moon).onCleared()
        gifDrawable.stop()
        super.onDestroy()
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread instead of running it inside post(). Each
     * tap is counted against puzzleCount; with tap_to_dismiss and a puzzleCount of 5, the fifth
     * tap returns at least 5, so the moon's dismiss is enabled and triggered and the fireworks and
     * counter fade out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMoonTapped(event: MainScreenAction) {
        findViewById<LinearLayout>(R.id.layout_time).animate().alpha(0f).setDuration(100).start()
        val puzzleTotal = findViewById<TapCountTextView>(R.id.textView_tapCount).registerTap(puzzleCount)

        // Other challenge types only count the tap and hide the clock.
        when (challengeType) {
            "tap_to_dismiss" -> {
                if (puzzleTotal >= puzzleCount) {
                    findViewById<GifAlarmMoonView>(R.id.moon).setDismissDisabled(false)
                    findViewById<GifAlarmMoonView>(R.id.moon).dismissMoon()

                    findViewById<AnimatedFireworksView>(R.id.fireworks).animate().alpha(0f).setDuration(100).setInterpolator(AccelerateInterpolator()).start()
                    findViewById<TapCountTextView>(R.id.textView_tapCount).animate().alpha(0f).setDuration(50).setInterpolator(AccelerateInterpolator()).start()
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores which weather effects onStart should restart after the activity is recreated.
        snowStopped = savedInstanceState.getBoolean("snowStopped", false)
        rainStopped = savedInstanceState.getBoolean("rainStopped", false)
        thunderStopped = savedInstanceState.getBoolean("thunderStopped", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("rainStopped", rainStopped)
        outState.putBoolean("snowStopped", snowStopped)
        outState.putBoolean("thunderStopped", thunderStopped)
    }

    /**
     * Stars and fireworks always restart, but rain, snow and thunder restart only if their earlier
     * stop() returned true.
     */
    override fun onStart() {
        super.onStart()

        findViewById<AnimatedStarsView>(R.id.stars_primary).onStart()
        findViewById<AnimatedStarsView>(R.id.stars_secondary).onStart()

        findViewById<AnimatedFireworksView>(R.id.fireworks).start()
        if (rainStopped) findViewById<AnimatedRainView>(R.id.rain).start()
        if (snowStopped) findViewById<AnimatedSnowView>(R.id.snow).start()
        if (thunderStopped) findViewById<AnimatedThunderView>(R.id.thunder).start()
    }

    override fun onStop() {
        // Each stop() returns a Boolean that is saved so that onStart can restart only those
        // effects.
        rainStopped = findViewById<AnimatedRainView>(R.id.rain).stop()
        snowStopped = findViewById<AnimatedSnowView>(R.id.snow).stop()
        thunderStopped = findViewById<AnimatedThunderView>(R.id.thunder).stop()
        findViewById<AnimatedFireworksView>(R.id.fireworks).stop()
        findViewById<AnimatedStarsView>(R.id.stars_primary).onStop()
        findViewById<AnimatedStarsView>(R.id.stars_secondary).onStop()
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Each time focus is gained, the snooze message fade-in is scheduled after one second and
        // every presenter's onShow runs; moving the moon or hiding the text cancels the pending
        // fade.
        if (hasFocus) {

            handler.postDelayed(fadeInRunnable, 1000)

            for (animator in weatherAnimators) {
                animator.onShow()
            }
        }
    }

    /**
     * Fades in and scales the snooze message to full size with an overshoot; it is posted with a
     * delay from several places and removed by hideSnoozeText and onTouchStart.
     */
    private val fadeInRunnable = object : Runnable {
        override fun run() {
            if (findViewById<WakeyTextView>(R.id.textView_snoozeMessage) != null) {
                findViewById<WakeyTextView>(R.id.textView_snoozeMessage).animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(1000).setInterpolator(OvershootInterpolator()).start()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_alarm

    /**
     * The snooze counter needs the alarm service, so it is checked only after the service reports
     * it is ready.
     */
    override fun onServiceReady() {
        checkSnoozeCounter()
    }

    override fun onRefresh() {
        // The null check lets a refresh that arrives without the moon view do nothing.
        if (findViewById<GifAlarmMoonView>(R.id.moon) != null)
            findViewById<GifAlarmMoonView>(R.id.moon).playIdleFeedback()
    }

    override fun onSnoozeRequested() {
        hideSnoozeText()
        findViewById<GifAlarmMoonView>(R.id.moon).finishRelease(false)
    }

    override fun onDismissRequested() {
        hideSnoozeText()
        findViewById<GifAlarmMoonView>(R.id.moon).dismissMoon()
    }

    /**
     * After the base snooze handling, the snooze GIF replays from its first frame above the moon,
     * and the snooze message appears with the configured length.
     */
    override fun pauseAlarm() {
        super.pauseAlarm()
        gifDrawable.seekToFrame(0)
        gifDrawable.start()
        (findViewById<GifImageView>(R.id.gif_snooze)).visibility = View.VISIBLE
        (findViewById<GifImageView>(R.id.gif_snooze)).translationY = findViewById<GifAlarmMoonView>(R.id.moon).translationY - findViewById<GifAlarmMoonView>(R.id.moon).height / 2
        (findViewById<GifImageView>(R.id.gif_snooze)).rotation = 0f
        findViewById<WakeyTextView>(R.id.textView_moonAction).animate().alpha(0f).setDuration(300).start()
        // Reads the stored snooze length, or the default string resource; a non-numeric value
        // throws NumberFormatException.
        val snoozeTime = Integer.parseInt(Prefs.getString("snoozeLength_v2", getString(R.string.default_snooze_length)))
        if(findViewById<WakeyTextView>(R.id.textView_snoozeMessage) != null){
            var text = getString(R.string.alarmScreen_snoozeMessage)
            // "[X]" in the message becomes the snooze minutes, so a length of 10 shows "10".
            text = text.replace("[X]", snoozeTime.toString())

            findViewById<WakeyTextView>(R.id.textView_snoozeMessage).setText(text)
        }
        findViewById<WakeyTextView>(R.id.textView_snoozeMessage).animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(500).setDuration(500).setInterpolator(OvershootInterpolator()).start()
    }

    /**
     * After the base dismiss handling, it fades night elements into the day sky and chooses
     * between the weather panel and the dismiss message. It slides the sun down, which then
     * triggers showWakeUi, and schedules the screen to close.
     */
    override fun dismissAlarm() {
        super.dismissAlarm()
        findViewById<LinearLayout>(R.id.layout_time).animate().alpha(0f).setDuration(50).start()
        findViewById<WakeyTextView>(R.id.textView_moonAction).animate().alpha(0f).setDuration(300).start()
        findViewById<AlarmSunView>(R.id.sun).cancelAnimation()

        findViewById<ImageView>(R.id.day_sky).animate().alpha(1f).setDuration(1500).start()
        findViewById<AnimatedStarsView>(R.id.stars_primary).animate().alpha(0f).setDuration(400).start()
        findViewById<AnimatedStarsView>(R.id.stars_secondary).animate().alpha(0f).setDuration(400).start()

        var weatherFrame = false

        // Weather is shown only for forecast units whose time is still in the future; if none
        // remain, or the list is null, the dismiss message appears instead.
        if (hasHourlyForecast) {
            if (hourlyUnits != null) {
                val hoursRemaining = ArrayList<ClimacellHourlyUnit>()
                for (ciUnit in hourlyUnits!!) {
                    // Each unit's time string is parsed with DateTime.parse, so a malformed value
                    // throws and stops the dismiss transition.
                    val unitTime = DateTime.parse(ciUnit.time.value)
                    if (unitTime.isAfterNow()) {
                        hoursRemaining.add(ciUnit)
                    }
                }
                if (!hoursRemaining.isEmpty()) {
                    (findViewById<WeatherUiView>(R.id.weather_ui)).animate().alpha(1f).setDuration(1500).start()
                    weatherFrame = true
                }
            }

            if (!weatherFrame) {
                findViewById<WakeyTextView>(R.id.textView_dismissMessage).animate().alpha(1f).setDuration(1500).start()
            }
        }

        for (animator in weatherAnimators) {
            animator.onHide()
        }

        //Slide down and transition the sun to it's 'daylight' image
        findViewById<AlarmSunView>(R.id.sun).animate().translationY(0f).setDuration(800).setInterpolator(OvershootInterpolator(1.2f)).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                showWakeUi()
            }
        }).start()

        findViewById<ImageView>(R.id.sun_face).animate().alpha(1f).setDuration(700).start()
        findViewById<ImageView>(R.id.image_fadeOnDismiss).animate().alpha(0f).setDuration(700).start()

        // Weather shown: configured timeout; else 30 seconds on holidays, 5 seconds otherwise
        val finishTimeoutSeconds = when {
            weatherFrame -> (alarmTimeoutMinutes * 60).toLong()
            holidayMode -> 30L
            else -> 5L
        }

        val timeoutMillis = TimeUnit.SECONDS.toMillis(finishTimeoutSeconds)

        // Posted on the sun view and run on the main thread; it sets the finish flag before
        // calling finishIfDismissed, so the screen closes even if the moon never settled.
        findViewById<AlarmSunView>(R.id.sun).postDelayed({
            finishOnDismiss = true
            finishIfDismissed()
        }, timeoutMillis)

        // On the longer screens, after one second this drops SYSTEM_UI_FLAG_HIDE_NAVIGATION so the
        // navigation bar can show again while the layout and immersive flags stay.
        if (weatherFrame || holidayMode) {
            findViewById<AlarmSunView>(R.id.sun).postDelayed({
                val suiRoot = window.decorView
                suiRoot.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }, TimeUnit.SECONDS.toMillis(1))
        }
    }

    companion object {
        /**
         * Multiplied by the sun view's height to get the sun's surface offset, used both for the
         * sun's resting position and for the moon's target Y.
         */
        private val SUN_SURFACE_HEIGHT_MULTIPLIER = 0.1416666667
    }
}
