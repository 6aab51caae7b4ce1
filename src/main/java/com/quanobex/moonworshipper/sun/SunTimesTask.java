/*
 * Runs on the network executor to fetch sunrise and sunset for a location from a web API. It
 * converts both times to the phone's time zone, saves the parsed timestamps in preferences and
 * posts the local times to the listener through the given Handler. If any network, JSON or parsing
 * step fails, the failure is logged and the listener is never called.
 */
package com.quanobex.moonworshipper.sun;

import android.location.Location;
import android.os.Handler;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;
import com.quanobex.moonworshipper.prefs.sun.SunPrefsBundle;
import com.quanobex.moonworshipper.storage.contract.Preferences;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.json.JSONObject;

final class SunTimesTask implements Runnable {
    final Location location;
    final App app;
    final Handler handler;
    final SunTimesListener listener;

    SunTimesTask(Location location, App app, Handler handler, SunTimesListener listener) {
        this.location = location;
        this.app = app;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            final OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.protocols(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2));
            final OkHttpClient client = clientBuilder.build();

            final Request.Builder request = new Request.Builder();
            // The base address comes from the sunrise.api system property when that property is
            // set.
            request.url(System.getProperty("sunrise.api", "https://api.sunrise-sunset.org") + "/json?lat=" + location.getLatitude() + "&lng=" + location.getLongitude() + "&formatted=0");
            final ResponseBody body = client.newCall(request.build()).execute().body();
            final String responseString = body.string();
            final JSONObject data = new JSONObject(responseString);
            final JSONObject results = data.getJSONObject("results");

            final DateTimeZone phoneTimeZone = DateTimeZone.getDefault();
            final DateTime sunrise = DateTime.parse(results.getString("sunrise"));
            final DateTime sunset = DateTime.parse(results.getString("sunset"));
            // withZoneRetainFields(UTC) keeps the clock fields and marks them as UTC, then
            // withZone shifts them to the phone's zone. For example, a parsed 05:30 becomes 07:30
            // in a UTC+2 zone.
            final LocalTime sunriseTime = sunrise.withZoneRetainFields(DateTimeZone.UTC).withZone(phoneTimeZone).toLocalTime();
            final LocalTime sunsetTime = sunset.withZoneRetainFields(DateTimeZone.UTC).withZone(phoneTimeZone).toLocalTime();

            // save sun preferences to store
            final Preferences store = app.getPreferences();
            final SunPrefsBundle prefsBundle =
                    new SunPrefsBundle(sunrise.toString(), sunset.toString());
            store.saveCollection(prefsBundle);

            // Posting moves the callback onto the Handler's thread. It is never reached if any
            // earlier step throws.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    listener.onSunTimes(sunriseTime, sunsetTime);
                }
            });

        } catch (Throwable throwable) {
            ErrorLogger.logException(throwable);
        }
    }
}
