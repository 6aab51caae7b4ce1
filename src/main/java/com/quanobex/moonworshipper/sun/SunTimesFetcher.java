/*
 * Starts a sunrise and sunset lookup. It records an analytics event, then runs a SunTimesTask on
 * the app's network executor.
 */
package com.quanobex.moonworshipper.sun;

import android.location.Location;
import android.os.Handler;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.analytics.events.SunriseApiRequestEvent;

import java.util.Locale;

public final class SunTimesFetcher
{
    public void fetchSunTimes(final App app,
                              final Location location,
                              final SunTimesListener listener)
    {
        // The Handler is bound to the calling thread's Looper, so the listener runs on that
        // thread. A thread without a Looper throws here.
        final Handler handler = new Handler();

        // Log API Request
        app.getAnalytics().track(
                new SunriseApiRequestEvent(Locale.getDefault()
                        .getDisplayCountry()));

        app.getCache().getNetworkIo().execute(new SunTimesTask(location, app, handler, listener));
    }
}
