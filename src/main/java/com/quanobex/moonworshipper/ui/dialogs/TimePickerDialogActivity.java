/*
 * Shows a time picker in a dialog-style card whose artwork switches between a sun and a moon,
 * depending on whether the chosen time falls in daylight. onCreate reads the starting id, hour,
 * minute and clock format from the intent extras. Each onResume re-checks preferences and location
 * permission. When allowed, the last location leads either to saved sunrise and sunset strings or
 * to a fresh SunTimesFetcher lookup, and both routes end in applySunTimes. Every picker change
 * rebuilds selectedTime and calls updateMoonView against the current sunrise and sunset. Set
 * returns id, hour and minute as RESULT_OK; cancel or a tap on the background just finishes.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.analytics.events.LocationPermissionDeniedEvent;
import com.quanobex.moonworshipper.analytics.events.PermissionGrantedEvent;
import com.quanobex.moonworshipper.analytics.events.TimePickerCompleteEvent;
import com.quanobex.moonworshipper.prefs.FirstTimepickerShowPref;
import com.quanobex.moonworshipper.prefs.sun.LastSunrisePref;
import com.quanobex.moonworshipper.prefs.sun.LastSunsetPref;
import com.quanobex.moonworshipper.prefs.sun.SunriseUpdatePref;
import com.quanobex.moonworshipper.settings2.ShowSunriseTimeSetting;
import com.quanobex.moonworshipper.contextutil.TimeFormatKt;
import com.quanobex.moonworshipper.assets.FaceAnimation;
import com.quanobex.moonworshipper.assets.MoonAsset;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.sun.SunTimesFetcher;
import com.quanobex.moonworshipper.sun.SunTimesListener;
import com.quanobex.moonworshipper.ui.views.timepicker.TimePicker;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

import pl.droidsonroids.gif.GifImageView;

public class TimePickerDialogActivity extends BaseDialogActivity {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.background)
    View mBackground;
    @BindView(R.id.card)
    View mCardView;
    @BindView(R.id.switcher)
    ViewSwitcher mSwitcher;
    @BindView(R.id.btn_permission)
    TextView mPermissionText;
    @BindView(R.id.sunrise_container)
    LinearLayout mSunriseContainer;
    @BindView(R.id.textView_sunrise)
    TextView mSunriseTextView;
    @BindView(R.id.textView_sunset)
    TextView mSunsetTextView;
    @BindView(R.id.face)
    GifImageView mGif;

    @BindView(R.id.timePicker)
    TimePicker mTimePicker;

    /**
     * Starting hour and minute from the intent extras, applied to the picker by setupTimePicker.
     * Both stay 0 when the intent carries no extras.
     */
    int initialHour;
    int initialMinute;

    boolean is24Hour;
    /**
     * Raw clock-format extra: "1" forces 24-hour, "2" forces 12-hour, and anything else follows
     * the system. It is also passed as-is to TimeFormatKt.formatTime for the sun labels.
     */
    private String is24HourExtra;

    /**
     * Picked time with seconds and millis zeroed, which updateMoonView compares against
     * sunriseTime and sunsetTime.
     */
    private LocalTime selectedTime;
    /**
     * Placeholder day window of 06:00 to 18:00, used until applySunTimes replaces it with real
     * values.
     */
    private LocalTime sunriseTime = new LocalTime("06:00:00");
    private LocalTime sunsetTime = new LocalTime("18:00:00");

    private FusedLocationProviderClient locationClient;

    /**
     * Caller-supplied id that onSet echoes back in its result and that is kept across
     * instance-state saves.
     */
    private int pickerId;

    /**
     * Reset on every onStart, so the duration tracked in onSet counts from the most recent start,
     * not from creation.
     */
    private long startTime;

    /**
     * Hands the location to SunTimesFetcher and applies whatever sunrise and sunset it reports
     * through applySunTimes.
     */
    private void fetchSunTimes(android.location.Location location) {
        new SunTimesFetcher().fetchSunTimes(getApp(), location, new SunTimesListener() {
            @Override
            public void onSunTimes(LocalTime sunrise, LocalTime sunset) {
                applySunTimes(sunrise, sunset);
            }
        });
    }

    private void setupTimePicker() {

        // The listener is attached before the initial values are set. Each change builds a
        // LocalTime with seconds and millis cleared, so picking 6:00 exactly equals the default
        // 06:00:00 sunrise.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minutes) {
                selectedTime = new LocalTime().withHourOfDay(hour).withMinuteOfHour(minutes).withSecondOfMinute(0).withMillisOfSecond(0);
                updateMoonView();
            }
        });

        mTimePicker.setIs24HourView(is24Hour);

        mTimePicker.setCurrentHour(initialHour);
        mTimePicker.setCurrentMinute(initialMinute);

        // Also called directly, so the sun or moon view matches the initial time even if setting
        // the picker values does not fire the listener.
        updateMoonView();
    }

    private void updateSunLabels() {
        // toDateTimeToday places each LocalTime on today's date in the default zone, giving the
        // epoch millis passed to formatTime along with the raw format extra.
        String sunriseStr = TimeFormatKt.formatTime(sunriseTime.toDateTimeToday().getMillis(), is24HourExtra);
        String sunsetStr = TimeFormatKt.formatTime(sunsetTime.toDateTimeToday().getMillis(), is24HourExtra);

        // The binding's unbind sets these views to null, so a sun-times callback that lands after
        // unbinding skips the update. The container stays hidden, as set in onCreate, until this
        // first succeeds.
        if(mSunriseTextView != null) {
            mSunriseTextView.setText(sunriseStr);
            mSunsetTextView.setText(sunsetStr);

            mSunriseContainer.setVisibility(View.VISIBLE);
        }
    }

    private void requestLocation() {

        // Either fine or coarse permission is enough. With neither, nothing is fetched and the
        // 06:00 to 18:00 defaults stay.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The success listener is scoped to this activity, so Play services drops it when the
        // activity stops. A null location is still delivered to it.
        locationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(final Location location) {

                getApp().preferences.refreshAsync(new SunriseUpdatePref(), new Preferences.RefreshCallback<SunriseUpdatePref>() {
                    @Override public void onRefreshed(SunriseUpdatePref pref) {
                        // When sun times were already updated today, the saved strings are reused
                        // instead of calling SunTimesFetcher, and the location is not needed.
                        if(pref.isUpdatedToday()) {
                            // Reading and parsing the saved strings runs on the disk IO executor.
                            // The result is then posted through getHandler(), so applySunTimes
                            // touches the views from there rather than from the IO thread.
                            getApp().getCache().getDiskIo().execute(new Runnable() {
                                public void run() {
                                    final DateTimeZone zone = DateTimeZone.getDefault();
                                    final DateTime savedSunrise = DateTime.parse(getApp().getPreferences().readString(new LastSunrisePref()));
                                    final DateTime savedSunset = DateTime.parse(getApp().getPreferences().readString(new LastSunsetPref()));
                                    // withZoneRetainFields keeps the parsed clock fields but reads
                                    // them as UTC, then withZone converts them to the device zone.
                                    // For example, saved fields of 05:30 become 07:30 in a UTC+2
                                    // zone.
                                    final LocalTime sunsetLocal = savedSunset.withZoneRetainFields(DateTimeZone.UTC).withZone(zone).toLocalTime();
                                    final LocalTime sunriseLocal = savedSunrise.withZoneRetainFields(DateTimeZone.UTC).withZone(zone).toLocalTime();
                                    getHandler().post(new Runnable() {
                                        @Override public void run() {
                                            applySunTimes(sunriseLocal, sunsetLocal);
                                        }
                                    });
                                }
                            });
                        }
                        else if(location != null){
                            fetchSunTimes(location);
                        }
                    }
                });
            }
        });
    }

    /**
     * Single entry point for new sun times from either route: it stores them, then refreshes the
     * labels and re-runs the sun-or-moon choice for the current selection.
     */
    private void applySunTimes(LocalTime sunrise, LocalTime sunset) {
        this.sunriseTime = sunrise;
        this.sunsetTime = sunset;
        updateSunLabels();
        updateMoonView();
    }

    /**
     * Runs on every onResume. When FirstTimepickerShowPref reads true, it only saves it as false
     * and skips the rest, so the permission button and location lookup wait until a later resume.
     * After that, ShowSunriseTimeSetting decides what happens.
     */
    public void checkLocationPermission() {

        getApp().preferences.refreshAsync(new FirstTimepickerShowPref(), new Preferences.RefreshCallback<FirstTimepickerShowPref>() {
            @Override
            public void onRefreshed(FirstTimepickerShowPref pref) {

                if(pref.getValue()) {
                    getApp().preferences.save(new FirstTimepickerShowPref(false));
                }
                else {

                    getApp().preferences.refreshAsync(new ShowSunriseTimeSetting(), new Preferences.RefreshCallback<ShowSunriseTimeSetting>() {
                        @Override
                        public void onRefreshed(ShowSunriseTimeSetting setting) {

                            // Null once the views are unbound, which can happen before this async
                            // callback arrives.
                            if(mPermissionText == null)
                                return;

                            if (setting.getValue()) {
                                // Only coarse permission is checked here. Without it, a button
                                // styled with the Set button's typeface is shown instead of
                                // fetching anything.
                                if (ContextCompat.checkSelfPermission(TimePickerDialogActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    mPermissionText.setTypeface(((TextView)findViewById(R.id.btn_set)).getTypeface());
                                    mPermissionText.setVisibility(View.VISIBLE);
                                    mPermissionText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Runtime permission requests exist from API 23 on; on
                                            // older versions the click does nothing. Request code
                                            // 514 is matched in onRequestPermissionsResult.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                TimePickerDialogActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 514);
                                            }
                                        }
                                    });
                                }
                                else {
                                    mPermissionText.setVisibility(View.GONE);
                                    // Permission is held, so the button is hidden and the sun
                                    // times are looked up.
                                    requestLocation();
                                }
                            }
                            else {
                                // Sunrise display is off in settings, so the button is hidden, the
                                // sun labels stay hidden and the default times remain.
                                mPermissionText.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views must already be set when super.onCreate returns, since they are used
        // directly below.
        super.onCreate(savedInstanceState);

        //hide sunrise times until we get them (if permission granted and sunrime time checked in settings)
        mSunriseContainer.setVisibility(View.GONE);
        // Created here because requestLocation, reached from onResume, uses it.
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // hide the card by default until window is focused.
        mBackground.setAlpha(0f);
        mCardView.setAlpha(0f);
        mSwitcher.setAlpha(0f);
        mSwitcher.setScaleX(0.8f);
        mSwitcher.setScaleY(0.8f);

        // The card's height is known only after layout, so its start offset of half its height is
        // set here; a 600px card starts 300px low. The listener removes itself so later layouts do
        // not undo the rise animation.
        mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mCardView.setTranslationY(mCardView.getHeight()/2);
                mCardView.setAlpha(0f);

                mCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys give -1 for id, hour and minute, and "0" for the format. Without any
            // extras, none of these fields are set here.
            pickerId = extras.getInt("id", -1);
            initialHour = extras.getInt("hour", -1);
            initialMinute = extras.getInt("minute", -1);
            is24HourExtra = extras.getString("is24hour", "0");

            DateTime.now().withTimeAtStartOfDay().withHourOfDay(initialHour).withMinuteOfHour(initialMinute).withSecondOfMinute(0).withMillisOfSecond(0);

            // Seeds selectedTime from the extras so the first updateMoonView has a time to
            // compare.
            selectedTime = new LocalTime().withHourOfDay(initialHour).withMinuteOfHour(initialMinute).withSecondOfMinute(0).withMillisOfSecond(0);

            // getString returns null only if the key is present with a null value, since a missing
            // key yields the "0" default. Both cases fall back to the system 24-hour setting.
            if (is24HourExtra == null) {
                is24Hour = DateFormat.is24HourFormat(this);
            } else {
                switch (is24HourExtra) {

                    case "1":
                        is24Hour = true;
                        break;
                    case "2":
                        is24Hour = false;
                        break;
                    case "0":
                    default:
                        is24Hour = DateFormat.is24HourFormat(this);
                }
            }
        }

        setupTimePicker();

        getApp().faceRenderer.renderAnimated(FaceAnimation.MoonFaceEmptyState, mGif);
        getApp().faceRenderer.renderStatic(MoonAsset.MoonBase, (ImageView) findViewById(R.id.moon_base));
        getApp().faceRenderer.renderStatic(MoonAsset.SunSmiling, (ImageView) findViewById(R.id.sun_base));

    }

    @OnClick(R.id.background)
    public void onDismiss() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request from the permission button is handled, and only analytics are recorded.
        // The location lookup happens through checkLocationPermission on a later onResume, once
        // permission is held.
        if (requestCode == 514) {

            if(isPermissionGranted(grantResults)) {
                getApp().getAnalytics().track(new PermissionGrantedEvent());
            }
            else {
                getApp().getAnalytics().track(new LocationPermissionDeniedEvent());
            }

        }

    }

    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores from the keys written by onSaveInstanceState. Here is24hour is a boolean,
        // unlike the string extra of the same name read in onCreate.
        pickerId = savedInstanceState.getInt("id");

        int hour = savedInstanceState.getInt("hour");
        int minute = savedInstanceState.getInt("minute");

        mTimePicker.setIs24HourView(savedInstanceState.getBoolean("is24hour"));
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
    }

    @Override protected void onResume() {
        super.onResume();
        // Re-evaluated on each resume, so a permission or setting change made while the dialog was
        // away takes effect when it returns.
        checkLocationPermission();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved from the picker itself rather than from selectedTime, so the restored picker shows
        // the last chosen values.
        outState.putInt("id", pickerId);
        outState.putInt("hour", mTimePicker.getCurrentHour());
        outState.putInt("minute", mTimePicker.getCurrentMinute());
        outState.putBoolean("is24hour", mTimePicker.is24HourView());
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.btn_set)
    public void onSet() {
        // The result uses the same id, hour and minute keys as the incoming extras. The tracked
        // duration is measured from startTime after finish has been requested.
        Intent data = new Intent();
        data.putExtra("id", pickerId);
        data.putExtra("hour", mTimePicker.getCurrentHour());
        data.putExtra("minute", mTimePicker.getCurrentMinute());
        setResult(RESULT_OK, data);
        finish();

        getApp().getAnalytics().track(new TimePickerCompleteEvent(System.currentTimeMillis() - startTime));
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime=System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs on every focus change, whether gaining or losing focus. The targets are final resting
     * values, so repeating the animation leaves the views fully shown. The switcher starts at
     * 250ms and lasts 150ms, so it finishes at 400ms together with the card.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // reveal and rise both the background and the card, with moon icon getting a slight delay
        mBackground.animate()
                .alpha(1f)
                .setDuration(400l)
                .start();
        mCardView.animate()
                .alpha(1f)
                .translationY(0)
                .setDuration(400l)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        mSwitcher.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(250l)
                .setDuration(150l)
                .setInterpolator(new AccelerateInterpolator(1f))
                .start();
    }

    @Override public int getLayoutId() {
        return R.layout.dialog_timepicker;
    }

    public void updateMoonView() {

        // The sun shows from sunrise inclusive up to sunset exclusive. With 06:00 and 18:00, 06:00
        // and 17:59 show the sun, while 18:00 and 05:59 show the moon. If sunset is not after
        // sunrise, only a time equal to sunrise shows the sun.
        boolean inSun = selectedTime.isAfter(sunriseTime) && selectedTime.isBefore(sunsetTime);
        boolean isMorning = selectedTime.isEqual(sunriseTime);

        if(mSwitcher == null)
            return;

        // showNext moves to the other child, so it is called only when the current child is on the
        // wrong side. Calling it every time would flip the view on each change.
        if(isMorning || inSun) {//show sun view
            if(mSwitcher.getCurrentView().getId() == R.id.moon)
                mSwitcher.showNext();
        } else {//show moon view
            if(mSwitcher.getCurrentView().getId() != R.id.moon)
                mSwitcher.showNext();
        }
    }
}
