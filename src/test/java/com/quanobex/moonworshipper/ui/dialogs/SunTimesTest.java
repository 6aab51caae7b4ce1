/*
 * Checks how the time picker gets sunrise and sunset times and uses them to show sun or moon for
 * the alarm's hour. With location granted at a fixed point, the times come from a local
 * SunriseSunsetServer, are stored in preferences, and decide the picture. With location denied,
 * the permission button appears and the denial is logged. Stored times older than a day are
 * fetched again. setUp pins the JDK and Joda default zones to UTC and points the sunrise.api
 * property at the server, and tearDown undoes both.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ViewSwitcher;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.Idle;
import com.quanobex.moonworshipper.prefs.FirstTimepickerShowPref;
import com.quanobex.moonworshipper.prefs.sun.LastSunrisePref;
import com.quanobex.moonworshipper.prefs.sun.LastSunsetPref;
import com.quanobex.moonworshipper.prefs.sun.SunPrefsBundle;
import com.quanobex.moonworshipper.prefs.sun.SunriseUpdatePref;
import com.quanobex.moonworshipper.storage.model.cached.LocationPref;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.TimeZone;

import sunrisesunset.SunriseSunsetServer;

/**
 * The time picker's sun and moon: the location from the LocationManager, sun times from the
 * replacement server, and the denied permission.
 */
@RunWith(RobolectricTestRunner.class)
public class SunTimesTest {
    private SunriseSunsetServer server;
    /**
     * Captured before setUp changes the default zone, so tearDown can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Idle.newEventBus();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Java and Joda each keep their own default zone, so both are pinned; all expected times
        // below are UTC minutes of the day.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        server = SunriseSunsetServer.start();
        // For the length of the test, sunrise.api holds the local server's base URL.
        System.setProperty("sunrise.api", server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("sunrise.api");
        server.stop();
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    /**
     * Opens the picker for an alarm at that hour and lets it show the default 06:00-18:00 sun or
     * moon; a new user's first showing skips the location, so it resumes once more.
     */
    private ActivityController<TimePickerActivityV2> openPicker(int hour) throws InterruptedException {
        ActivityController<TimePickerActivityV2> controller = Robolectric.buildActivity(TimePickerActivityV2.class,
                TimePickerActivityV2.Companion.createIntent(app, 1, hour, 0, "1", new HashMap<>())).setup();
        // The first-show flag turning false means the first showing is over; pause and resume then
        // bring the picker back so it goes through the location step.
        Idle.until(() -> !app.getPreferences().readBoolean(new FirstTimepickerShowPref()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.pause().resume();
        return controller;
    }

    private static boolean shows(TimePickerActivityV2 picker, int id) {
        // The switcher's current child, sun or moon, is identified by that view's id.
        return ((ViewSwitcher) picker.findViewById(R.id.switcher)).getCurrentView().getId() == id;
    }

    /** Grants location and puts the device at 0 N 60 E, where the sun rises near 02:00 UTC and sets near 14:05 UTC all year round. */
    private void grantLocation() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(0.0);
        here.setLongitude(60.0);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Enables GPS and feeds it the fix at 0 N 60 E, timed now.
        shadowOf(locationManager).simulateLocation(here);
    }

    @Test
    public void pickerStoresSunTimesForTheDeviceLocationAndShowsMoonByNightSunByDay() throws Exception {
        grantLocation();

        // An alarm at 15:00 is at night there (the 06:00-18:00 defaults would call it day).
        TimePickerActivityV2 night = openPicker(15).get();
        // The test waits for both the sunrise label and the moon. At 15:00 the moon appears only
        // if the fetched times were used, since the defaults would show the sun.
        Idle.until(() -> night.findViewById(R.id.textView_sunrise).getVisibility() == View.VISIBLE && shows(night, R.id.moon));
        DateTime sunrise = DateTime.parse(app.getPreferences().readString(new LastSunrisePref())).withZone(DateTimeZone.UTC);
        DateTime sunset = DateTime.parse(app.getPreferences().readString(new LastSunsetPref())).withZone(DateTimeZone.UTC);
        assertEquals(DateTime.now(DateTimeZone.UTC).toLocalDate(), sunrise.toLocalDate());
        // Minute of day 120 is 02:00 and 14 * 60 + 5 = 845 is 14:05; each fetched time must fall
        // within 30 minutes of its target.
        assertTrue(sunrise.toString(), Math.abs(sunrise.getMinuteOfDay() - 120) < 30);
        assertTrue(sunset.toString(), Math.abs(sunset.getMinuteOfDay() - 14 * 60 - 5) < 30);
        LocationPref stored = app.getPreferences().refresh(new LocationPref(app.getGson()));
        // The stored location keeps the device's longitude of exactly 60.0.
        assertEquals(60.0, stored.getLocationData(app.getGson()).getLng(), 0.0);

        // An alarm at 03:00 is by day with the stored times (the defaults would call it night).
        TimePickerActivityV2 day = openPicker(3).get();
        // 03:00 comes after the stored sunrise near 02:00, so the sun shows, where the defaults
        // would show the moon.
        Idle.until(() -> shows(day, R.id.sun));
    }

    @Test
    public void deniedLocationShowsThePermissionButtonAndTracksTheDenial() throws Exception {
        app.getAnalytics().getSettings().setEnabled(true); // opted in, as the settings switch does
        // No permission is granted in this test, so the picker falls back to the permission
        // button.
        TimePickerActivityV2 picker = openPicker(15).get();
        Idle.until(() -> picker.findViewById(R.id.btn_permission).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.btn_permission).performClick();
        assertEquals(514, shadowOf(picker).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        // The denial is fed back under the same request code, 514, and with the same permissions
        // that were requested.
        picker.onRequestPermissionsResult(514, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Idle.until(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("event location_permission_denied")));
        // With the permission denied nothing is fetched, so no sunrise is stored.
        assertTrue(app.getPreferences().readString(new LastSunrisePref()).isEmpty());
    }

    @Test
    public void sunTimesOlderThanADayAreFetchedAgain() throws Exception {
        grantLocation();
        // Times dated in the year 2000 cannot be mistaken for this year's fetch.
        String old = "2000-01-01T09:00:00.000Z";
        app.getPreferences().saveCollection(new SunPrefsBundle(old, old));
        // 25 hours since the last update is one hour more than a day, so the picker must fetch
        // again.
        app.getPreferences().save(new SunriseUpdatePref(System.currentTimeMillis() - 25 * 3600_000L));
        openPicker(15);
        // Saved on the network thread, sunrise first: wait for the sunset.
        Idle.until(() -> !app.getPreferences().readString(new LastSunsetPref()).equals(old));
        // The new sunset falls in the current year, which shows it came from a fresh fetch and not
        // from the old value.
        assertEquals(DateTime.now(DateTimeZone.UTC).getYear(), DateTime.parse(app.getPreferences().readString(new LastSunsetPref())).getYear());
    }
}
