/*
 * Lets the user choose an alarm time and, outside the isWakey() flavor, its weekdays, then hands
 * them back to the caller as an activity result. onCreate reads the alarm id, hour, minute,
 * time-format code and weekday map from the launching intent, sets up the TimePicker and wires the
 * weekday toggles. Each onResume runs loadFirstTimeState, which may show a location-permission
 * button or fetch the last location; that leads to sun times read from preferences or requested
 * over HTTP. alarmTime, mSunriseTime and mSunsetTime are shared state that updateViewSwitcher
 * compares to flip between the moon and day views. Background work posts its UI updates back
 * through handler.
 */
package com.quanobex.moonworshipper.ui.dialogs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import com.cookiebits.wakey.premium.R
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.button.MaterialButton
import com.quanobex.moonworshipper.analytics.events.LocationPermissionDeniedEvent
import com.quanobex.moonworshipper.analytics.events.PermissionGrantedEvent
import com.quanobex.moonworshipper.analytics.events.SunriseApiRequestEvent
import com.quanobex.moonworshipper.analytics.events.TimePickerCompleteEvent
import com.quanobex.moonworshipper.activity.FlavorActivity
import com.quanobex.moonworshipper.hooks.WindowFlagHook
import com.quanobex.moonworshipper.crashlog.ErrorLogger.logException
import com.quanobex.moonworshipper.contextutil.TimeFormatKt
import com.quanobex.moonworshipper.contextutil.isWakey
import com.quanobex.moonworshipper.dialogs.SetTimeButton
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.prefs.FirstTimepickerShowPref
import com.quanobex.moonworshipper.prefs.sun.LastSunrisePref
import com.quanobex.moonworshipper.prefs.sun.LastSunsetPref
import com.quanobex.moonworshipper.prefs.sun.SunPrefsBundle
import com.quanobex.moonworshipper.prefs.sun.SunriseUpdatePref
import com.quanobex.moonworshipper.settings2.FirstDayOfWeekSetting
import com.quanobex.moonworshipper.settings2.ShowSunriseTimeSetting
import com.quanobex.moonworshipper.ui.main.views.WeekDayToggleView2
import com.quanobex.moonworshipper.ui.views.WakeyTextView
import com.quanobex.moonworshipper.ui.views.timepicker.TimePicker

import com.google.android.gms.tasks.OnSuccessListener

import androidx.core.content.ContextCompat
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request

import java.net.UnknownHostException
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalTime
import org.json.JSONObject

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Flavor-specific behaviour goes through flavorImpl, which createFlavorImpl picks; its lifecycle
 * calls are made from onCreate, onStart, onStop and onDestroy below.
 */
class TimePickerActivityV2 : FlavorActivity<TimePickerActivityV2, TimePickerContract>(), WindowFlagHook {

    companion object {
        private val HOUR_EXTRA = "hour"
        private val MINUTE_EXTRA = "minute"
        private val IS_24_HOUR_EXTRA = "is24hour"

        /**
         * Public so callers read the result extras under the same key that createIntent and the
         * Set button write.
         */
        val hourKey: String
            get() = HOUR_EXTRA

        /**
         * The extras match what onCreate reads. is24Hour is a string code ("0", "1" or "2"), not a
         * boolean. weekdays is keyed "sun" through "sat".
         */
        fun createIntent(context: Context, alarmId: Int, hour: Int, minute: Int, is24Hour: String?, weekdays: HashMap<String, Boolean>): Intent =
                Intent(context, TimePickerActivityV2::class.java).apply {
                    putExtra("id", alarmId)
                    putExtra(hourKey, hour)
                    putExtra(minuteKey, minute)
                    putExtra(IS_24_HOUR_EXTRA, is24Hour)
                    putExtra("weekdays", weekdays)
                }

        val minuteKey: String
            get() = MINUTE_EXTRA
    }

    /**
     * Defaults to -1 when the launching intent has no "id" extra. It is echoed back unchanged in
     * the result.
     */
    private var alarmId = 0
    private var hour = 0
    private var minute = 0
    var weekdaysHashmap = HashMap<String, Boolean>()
        private set
    /**
     * Raw time-format code from the intent. Besides setting is24Hour, it is passed as-is to
     * formatTime for the sunrise and sunset labels.
     */
    private var timeFormat: String? = null
    private var is24Hour = false
    /**
     * Set in onCreate from the extras and replaced by the picker listener. updateViewSwitcher
     * dereferences it, so it must be set before that method runs in the isWakey() flavor.
     */
    private var alarmTime: LocalTime? = null
    /**
     * Set in every onStart. The Set button reports the milliseconds elapsed since then.
     */
    private var startTimeMillis: Long = 0
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Placeholder sun times are used until stored or fetched values replace them. They are written
     * on networkIo/diskIo threads and read on the main thread.
     */
    private var mSunriseTime = LocalTime("06:00:00")
    private var mSunsetTime = LocalTime("18:00:00")

    // Switches to the day view and fades the day overlay in
    private val showRunnable: Runnable = object : Runnable {
        override fun run() {
            // Drops any other pending post of this runnable. If updateViewSwitcher posted it twice
            // within 400 ms, only one switch happens instead of two toggles that cancel out.
            handler.removeCallbacks(this)
            with(findViewById<ViewSwitcher>(R.id.switcher) ?: return) {
                // ViewSwitcher alternates between its two children, so this moves from the moon
                // view to the other view. The callers post this runnable only while the moon view
                // is current.
                showNext()
                this@TimePickerActivityV2.findViewById<View>(R.id.dayOverlay).animate().alpha(1f).setDuration(400).start()
            }
        }
    }

    // Switches to the moon view, fades the day overlay out and rewinds the face animation
    private val hideRunnable: Runnable = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)

            with(findViewById<ViewSwitcher>(R.id.switcher) ?: return) {
                showNext()
                this@TimePickerActivityV2.findViewById<View>(R.id.dayOverlay).animate().alpha(0f).setDuration(400).start()

                // The face view may hold a drawable that is not a GifDrawable. The cast failure is
                // logged and the view switch still stands.
                try {
                    (this@TimePickerActivityV2.findViewById<GifImageView>(R.id.face)!!.drawable as GifDrawable).seekToFrame(0)
                } catch (e: ClassCastException) {
                    logException(e)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<WakeyTextView>(R.id.textView_sunrise).visibility = View.GONE
        findViewById<WakeyTextView>(R.id.textView_sunset).visibility = View.GONE

        // Created here so requestLocationUpdates, reached from onResume, always finds a client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        flavorImpl.onSetup()

        val bundle = intent.extras
        if (bundle != null) {
            // Missing extras fall back to -1 for id, hour and minute, and to code "0" for the time
            // format.
            this.alarmId = bundle.getInt("id", -1)
            this.hour = bundle.getInt(HOUR_EXTRA, -1)
            this.minute = bundle.getInt(MINUTE_EXTRA, -1)
            this.timeFormat = bundle.getString(IS_24_HOUR_EXTRA, "0")

            if (bundle.containsKey("weekdays")) {
                this.weekdaysHashmap = bundle.getSerializable("weekdays") as HashMap<String, Boolean>
            }

            DateTime.now().withTimeAtStartOfDay().withHourOfDay(hour).withMinuteOfHour(minute).withSecondOfMinute(0).withMillisOfSecond(0)
            alarmTime = LocalTime().withHourOfDay(hour).withMinuteOfHour(minute).withSecondOfMinute(0).withMillisOfSecond(0)

            // "1" forces 24-hour display and "2" forces 12-hour display. "0", null or any other
            // code follows the system setting.
            is24Hour = when(timeFormat) {
                "0" -> DateFormat.is24HourFormat(this)
                "1" -> true
                "2" -> false
                else -> DateFormat.is24HourFormat(this)
            }
        }

        // Must come after the extras are parsed, because it reads hour, minute, is24Hour and
        // alarmTime.
        setupTimePicker()

        if (!isWakey()) {
            val weekdaysContainer: FrameLayout? = findViewById(R.id.weekdays)
            val firstDayOfWeekSetting = FirstDayOfWeekSetting()
            app.preferences.refresh(firstDayOfWeekSetting)
            // Inflates the weekday row into the container in Sunday-first or Monday-first order.
            // With any other setting, the locale's Calendar first day decides, and every value
            // except Monday gets the Sunday-first layout.
            firstDayOfWeekSetting.dispatchDayOfWeek(object : FirstDayOfWeekSetting.DayOfWeekCallback {
                override fun onSunday() { LayoutInflater.from(this@TimePickerActivityV2).inflate(R.layout.recycler_item_alarm_weekdays_sun_sat, weekdaysContainer) }
                override fun onMonday() { LayoutInflater.from(this@TimePickerActivityV2).inflate(R.layout.recycler_item_alarm_weekdays_mon_sun, weekdaysContainer) }
                override fun onOtherDay() {
                    val calendar = Calendar.getInstance()
                    when(calendar.firstDayOfWeek) {
                        Calendar.SUNDAY -> onSunday()
                        Calendar.MONDAY -> onMonday()
                        else -> onSunday()
                    }
                }
            })

            // Seeds all seven keys with false, so the non-null lookups below cannot fail when the
            // caller passed no weekdays.
            if (weekdaysHashmap.isEmpty()) {
                weekdaysHashmap["sun"] = false
                weekdaysHashmap["mon"] = false
                weekdaysHashmap["tue"] = false
                weekdaysHashmap["wed"] = false
                weekdaysHashmap["thu"] = false
                weekdaysHashmap["fri"] = false
                weekdaysHashmap["sat"] = false
            }

            // Flips only the tapped day, then re-syncs all seven toggles from the map. The views
            // always mirror weekdaysHashmap, which the Set button returns.
            val dayClickListener = View.OnClickListener { v ->
                val weekDayView = v as WeekDayToggleView2
                when (weekDayView.id) {
                    R.id.btn_sunday -> weekdaysHashmap["sun"] = !weekdaysHashmap["sun"]!!
                    R.id.btn_monday -> weekdaysHashmap["mon"] = !weekdaysHashmap["mon"]!!
                    R.id.btn_tuesday -> weekdaysHashmap["tue"] = !weekdaysHashmap["tue"]!!
                    R.id.btn_wednesday -> weekdaysHashmap["wed"] = !weekdaysHashmap["wed"]!!
                    R.id.btn_thursday -> weekdaysHashmap["thu"] = !weekdaysHashmap["thu"]!!
                    R.id.btn_friday -> weekdaysHashmap["fri"] = !weekdaysHashmap["fri"]!!
                    R.id.btn_saturday -> weekdaysHashmap["sat"] = !weekdaysHashmap["sat"]!!
                }

                findWeekDayView(R.id.btn_sunday)?.setDayActive(weekdaysHashmap["sun"]!!)
                findWeekDayView(R.id.btn_monday)?.setDayActive(weekdaysHashmap["mon"]!!)
                findWeekDayView(R.id.btn_tuesday)?.setDayActive(weekdaysHashmap["tue"]!!)
                findWeekDayView(R.id.btn_wednesday)?.setDayActive(weekdaysHashmap["wed"]!!)
                findWeekDayView(R.id.btn_thursday)?.setDayActive(weekdaysHashmap["thu"]!!)
                findWeekDayView(R.id.btn_friday)?.setDayActive(weekdaysHashmap["fri"]!!)
                findWeekDayView(R.id.btn_saturday)?.setDayActive(weekdaysHashmap["sat"]!!)
            }

            // The buttons exist only after the inflation above. Safe calls skip any ID the
            // inflated layout lacks.
            findWeekDayView(R.id.btn_sunday)?.setOnClickListener(dayClickListener)
            findWeekDayView(R.id.btn_monday)?.setOnClickListener(dayClickListener)
            findWeekDayView(R.id.btn_tuesday)?.setOnClickListener(dayClickListener)
            findWeekDayView(R.id.btn_wednesday)?.setOnClickListener(dayClickListener)
            findWeekDayView(R.id.btn_thursday)?.setOnClickListener(dayClickListener)
            findWeekDayView(R.id.btn_friday)?.setOnClickListener(dayClickListener)
            findWeekDayView(R.id.btn_saturday)?.setOnClickListener(dayClickListener)

            // Shows the initial selection passed in by the caller.
            findWeekDayView(R.id.btn_sunday)?.setDayActive(weekdaysHashmap["sun"]!!)
            findWeekDayView(R.id.btn_monday)?.setDayActive(weekdaysHashmap["mon"]!!)
            findWeekDayView(R.id.btn_tuesday)?.setDayActive(weekdaysHashmap["tue"]!!)
            findWeekDayView(R.id.btn_wednesday)?.setDayActive(weekdaysHashmap["wed"]!!)
            findWeekDayView(R.id.btn_thursday)?.setDayActive(weekdaysHashmap["thu"]!!)
            findWeekDayView(R.id.btn_friday)?.setDayActive(weekdaysHashmap["fri"]!!)
            findWeekDayView(R.id.btn_saturday)?.setDayActive(weekdaysHashmap["sat"]!!)
        }
    }

    private fun setupTimePicker() {
        if (isWakey()) findViewById<TimePicker>(R.id.timePicker)!!.disableInputFocus()
        // Reacts only when the picked minute differs from alarmTime. Re-reporting the same time
        // does not queue switcher runnables.
        findViewById<TimePicker>(R.id.timePicker)!!.setOnTimeChangedListener { _, currentHour, currentMinute ->
            val new = LocalTime().withHourOfDay(currentHour).withMinuteOfHour(currentMinute).withSecondOfMinute(0).withMillisOfSecond(0)
            if (new.compareTo(alarmTime) != 0) {
                alarmTime = new
                updateViewSwitcher()
            }
        }

        findViewById<TimePicker>(R.id.timePicker)!!.setIs24HourView(is24Hour)
        findViewById<TimePicker>(R.id.timePicker)!!.currentHour = hour
        findViewById<TimePicker>(R.id.timePicker)!!.currentMinute = minute

        // Sets the starting moon/day view from the initial alarmTime.
        updateViewSwitcher()

        this.findViewById<SetTimeButton>(R.id.btn_set).setOnClickListener {
            val data = Intent()
            data.putExtra("id", alarmId)

            // The result takes the picker's current values, not the hour and minute fields, so the
            // user's edits are what the caller receives.
            data.putExtra(hourKey, this@TimePickerActivityV2.findViewById<TimePicker>(R.id.timePicker)!!.currentHour)

            data.putExtra(minuteKey, this@TimePickerActivityV2.findViewById<TimePicker>(R.id.timePicker)!!.currentMinute)
            data.putExtra("weekdays", weekdaysHashmap)
            setResult(Activity.RESULT_OK, data)
            finish()
            // Reports how long the user spent, measured from the last onStart.
            app.analytics.track(TimePickerCompleteEvent(System.currentTimeMillis() - startTimeMillis))
        }
    }

    /**
     * Nullable because the weekday buttons exist only when the weekday layout was inflated.
     */
    private fun findWeekDayView(id: Int): WeekDayToggleView2? = findViewById<WeekDayToggleView2>(id)

    private fun fetchSunTimes(location: Location?) {
        val locale =  Locale.getDefault()
        // Sends one analytics event per fetch, tagged with the default locale's display country.
        app.analytics.track(SunriseApiRequestEvent(locale.displayCountry))

        // Runs on the networkIo executor. UI updates come back through handler.post below.
        app.cache.networkIo.execute {
            try {
                val client = OkHttpClient().newBuilder()
                    .protocols(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2))
                    .build()

                // The base URL can be overridden through the "sunrise.api" system property.
                // Latitude and longitude come from the location. requestLocationUpdates calls this
                // only with a non-null location.
                val request = Request.Builder()
                    .url(System.getProperty("sunrise.api", "https://api.sunrise-sunset.org") + "/json?lat=" + location!!.latitude + "&lng=" + location.longitude + "&formatted=0")
                    .build()

                val response = client.newCall(request).execute()
                val string = response.body()!!.string()

                val json = JSONObject(string)
                // Expects a "results" object whose "sunrise" and "sunset" strings DateTime.parse
                // can read.
                val results = json.getJSONObject("results")

                val timeZone = DateTimeZone.getDefault()

                val sunrise = DateTime.parse(results.getString("sunrise"))
                val sunset = DateTime.parse(results.getString("sunset"))

                // The API answers in UTC; convert to local times of day
                val sunriseTime = sunrise.withZoneRetainFields(DateTimeZone.UTC).withZone(timeZone).toLocalTime()
                val sunsetTime = sunset.withZoneRetainFields(DateTimeZone.UTC).withZone(timeZone).toLocalTime()
                mSunriseTime = sunriseTime
                mSunsetTime = sunsetTime

                // Stores the raw timestamps. requestLocationUpdates later reads them back through
                // LastSunrisePref and LastSunsetPref when SunriseUpdatePref reports them as
                // current.
                app.preferences.saveCollection(
                        SunPrefsBundle(
                                sunrise.toString(),
                                sunset.toString()))

                // Views may only be touched on the main thread, so the refresh is posted to
                // handler.
                handler.post {
                    updateSunTextViews()
                    updateViewSwitcher()
                }
            } catch (t: Throwable) {
                // Any failure leaves the previous sun times in place. A missing host lookup is not
                // logged; every other throwable is logged.
                if (t !is UnknownHostException) {
                    logException(t)
                }
            }
        }
    }

    private fun updateSunTextViews() {
        // Each LocalTime is placed on today's date to get millis for formatTime. The result is
        // formatted with the same code that set is24Hour.
        val sunriseText = TimeFormatKt.formatTime(mSunriseTime.toDateTimeToday().millis, timeFormat)
        val sunsetText = TimeFormatKt.formatTime(mSunsetTime.toDateTimeToday().millis, timeFormat)

        // The sun labels are shown only if the layout has them. They start out GONE in onCreate.
        if (findViewById<WakeyTextView?>(R.id.textView_sunrise) != null) {
            findViewById<WakeyTextView>(R.id.textView_sunrise)?.text = sunriseText
            findViewById<WakeyTextView>(R.id.textView_sunset)?.text = sunsetText
            findViewById<WakeyTextView>(R.id.textView_sunrise)?.visibility = View.VISIBLE
            findViewById<WakeyTextView>(R.id.textView_sunset)?.visibility = View.VISIBLE
        }
    }

    private fun requestLocationUpdates() {
        // Returns without doing anything unless fine or coarse location permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        // lastLocation can deliver null. In that case only the stored-times branch below can
        // update the sun times.
        fusedLocationClient!!.lastLocation.addOnSuccessListener(this, OnSuccessListener<Location> { location ->
            app.preferences.refreshAsync(SunriseUpdatePref(), object : Preferences.RefreshCallback<SunriseUpdatePref> {
                override fun onRefreshed(updatedPref: SunriseUpdatePref) {
                    when (updatedPref.isUpdatedToday) {
                        // Sun times were already fetched today, reuse the stored ones
                        true -> app.cache.diskIo.execute {
                            val timeZone = DateTimeZone.getDefault()

                            val sunrise = DateTime.parse(app.preferences.readString(LastSunrisePref()))
                            val sunset = DateTime.parse(app.preferences.readString(LastSunsetPref()))

                            mSunriseTime = sunrise.withZoneRetainFields(DateTimeZone.UTC).withZone(timeZone).toLocalTime()
                            mSunsetTime = sunset.withZoneRetainFields(DateTimeZone.UTC).withZone(timeZone).toLocalTime()

                            handler.post {
                                updateSunTextViews()
                                updateViewSwitcher()
                            }
                        }

                        // When the stored times are stale, a network fetch happens only if a
                        // location was obtained.
                        false -> if (location != null) fetchSunTimes(location)
                    }
                }
            })
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 514 matches the request code used by the permission button in loadFirstTimeState. This
        // method only records analytics; loading the sun times is left to loadFirstTimeState,
        // which onResume runs again.
        if (requestCode == 514) {
            if (isPermissionGranted(grantResults)) {
                app.analytics.track(PermissionGrantedEvent())
            } else {
                app.analytics.track(LocationPermissionDeniedEvent())
            }
        }
    }

    fun loadFirstTimeState() {
        app.preferences.refreshAsync(FirstTimepickerShowPref(), object : Preferences.RefreshCallback<FirstTimepickerShowPref> {
            override fun onRefreshed(firstTime: FirstTimepickerShowPref) {
                // On the very first showing, the flag is cleared and nothing else happens. The
                // permission button and sun times appear only on later runs.
                if (firstTime.value!!) {
                    app.preferences.saveAll(FirstTimepickerShowPref(false))
                    return
                }
                app.preferences.refreshAsync(ShowSunriseTimeSetting(), object : Preferences.RefreshCallback<ShowSunriseTimeSetting> {
                    override fun onRefreshed(sunrisePref: ShowSunriseTimeSetting) {
                        if (sunrisePref.value!!) {
                            // Layouts without a permission button skip the location flow entirely.
                            if (findViewById<MaterialButton?>(R.id.btn_permission) == null) {
                                return
                            }
                            // Only coarse permission is checked here. If it is missing, the button
                            // is shown; if it is granted, the button is hidden and location is
                            // requested.
                            if (ContextCompat.checkSelfPermission(this@TimePickerActivityV2, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                // Gives the permission button the Set button's typeface so both
                                // buttons match.
                                findViewById<MaterialButton>(R.id.btn_permission).setTypeface((findViewById<View>(R.id.btn_set) as TextView).typeface)
                                findViewById<MaterialButton>(R.id.btn_permission).setVisibility(View.VISIBLE)
                                findViewById<MaterialButton>(R.id.btn_permission).setOnClickListener {
                                    // requestPermissions exists only from API 23, so on older
                                    // versions the click does nothing.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 514)
                                    }
                                }
                            } else {
                                findViewById<MaterialButton>(R.id.btn_permission).setVisibility(View.GONE)
                                requestLocationUpdates()
                            }
                        } else {
                            // When the sunrise setting is off, the button is hidden if present and
                            // no location work starts.
                            findViewById<MaterialButton?>(R.id.btn_permission)?.setVisibility(View.GONE)
                        }
                    }
                })
            }
        })
    }

    fun updateViewSwitcher() {
        // Only the isWakey() flavor has the moon/day switcher.
        if (!isWakey()) {
            return
        }

        val sunriseBeforeAlarmTime = alarmTime!!.isAfter(mSunriseTime)
        val sunsetAfterAlarmTime = alarmTime!!.isBefore(mSunsetTime)
        val alarmBeforeSunrise = alarmTime!!.isEqual(mSunriseTime)

        val switcher = findViewById<ViewSwitcher>(R.id.switcher) ?: return

        // The day view applies when the alarm lies strictly between sunrise and sunset, or equals
        // sunrise exactly. With 06:00/18:00, alarms at 06:00 or 12:00 give day, while 05:59 or
        // 18:00 give moon.
        when {
            sunriseBeforeAlarmTime && sunsetAfterAlarmTime || alarmBeforeSunrise -> {
                // Posts only if the moon view is current, so an already-correct view is left
                // alone. The 400 ms delay matches the overlay fade.
                if (switcher.currentView.id != R.id.moon) {
                    return
                }

                handler.postDelayed(showRunnable, 400)
            }
            else -> {
                if (switcher.currentView.id == R.id.moon) {
                    return
                }

                // Posts the switch back only when the moon view is not current.
                handler.postDelayed(hideRunnable, 400)
            }
        }
    }

    /**
     * The isWakey() flavor gets the animated implementation; all others get the static one.
     */
    override fun createFlavorImpl(): TimePickerContract = if (isWakey()) TimePickerAnimator(this) else TimePickerStatic(this)

    override fun onResume() {
        super.onResume()
        loadFirstTimeState()
    }

    override fun onStart() {
        super.onStart()
        startTimeMillis = System.currentTimeMillis()
        // Paired with onPermissionRevoked in onStop, so flavorImpl sees matching start/stop calls
        // on each visibility cycle.
        flavorImpl.onPermissionGranted()
    }

    override fun onStop() {
        flavorImpl.onPermissionRevoked()
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Animates the switcher's alpha and scale to 1 after a 400 ms delay over 200 ms. This runs
        // on every focus change, including losing focus, and always ends at the same values.
        if (isWakey()) {
            with (findViewById<ViewSwitcher>(R.id.switcher)!!) {
                animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setStartDelay(400)
                    .setDuration(200)
                    .setInterpolator(AccelerateInterpolator(1f))
                    .start()
            }
        }
    }

    override fun onDestroy() {
        flavorImpl.onDetach()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("id", alarmId)
        // Saves the picker's live values rather than the fields. The 24-hour flag is stored as a
        // boolean under the same key the intent uses for the string code.
        outState.putInt(HOUR_EXTRA, this@TimePickerActivityV2.findViewById<TimePicker>(R.id.timePicker)!!.currentHour)
        outState.putInt(MINUTE_EXTRA, this@TimePickerActivityV2.findViewById<TimePicker>(R.id.timePicker)!!.currentMinute)
        outState.putBoolean(IS_24_HOUR_EXTRA, findViewById<TimePicker>(R.id.timePicker)!!.is24HourView)
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after onCreate and writes straight into the picker. alarmTime follows only through the
     * picker's change listener.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        alarmId = savedInstanceState.getInt("id")
        val inHour = savedInstanceState.getInt(HOUR_EXTRA)
        val inMinute = savedInstanceState.getInt(MINUTE_EXTRA)

        findViewById<TimePicker>(R.id.timePicker)!!.setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR_EXTRA))
        findViewById<TimePicker>(R.id.timePicker)!!.currentHour = inHour
        findViewById<TimePicker>(R.id.timePicker)!!.currentMinute = inMinute
    }
}
