/*
 * Decides whether a weather refresh is needed and starts one. For users with the weather pro
 * feature, it reads the saved location asynchronously. If that location is present and not 0,0, it
 * reads the cached weather data. When the cache is empty or its update timestamp is not from
 * today, it asks PositionUpdater to update for that position.
 */
package com.quanobex.moonworshipper.weather;

import timber.log.Timber;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.contextutil.DateTimeUtils;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;
import com.quanobex.moonworshipper.position.PositionListener;
import com.quanobex.moonworshipper.position.PositionUpdater;
import com.quanobex.moonworshipper.premium.ProFeature;
import com.quanobex.moonworshipper.prefs.WeatherUpdateTimestampPref;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.storage.model.cached.LocationPref;
import com.quanobex.moonworshipper.storage.model.cached.WeatherDataPref;

/**
 * This class decides whether we should fetch the weather forecast.
 */
public final class WeatherChecker {

    /**
     * Returns at once if the weather feature is missing; otherwise the work continues in
     * refreshAsync's callback.
     */
    public synchronized void checkWeather(final App app) {
        Timber.d("Checking weather feature");

        if(!app.getFeatureHolder().hasFeature(ProFeature.WeatherFeature)) return;

        final Preferences store = app.getPreferences();
        store.refreshAsync(new LocationPref(app.getGson()), new Preferences.RefreshCallback<LocationPref>() {
            @Override
            public void onRefreshed(LocationPref updatedPref) {
                final LocationPref.LocationData locationData = updatedPref.getLocationData(app.getGson());

                // If the location data is empty, nothing is fetched and no error is logged.
                if (!locationData.isEmpty()) {
                    Timber.d("location data found (" + locationData + ")");

                    fetchWeather(app, locationData.getLat(), locationData.getLng());
                }
            }
        });
    }

    private synchronized void fetchWeather(App app, final double lat, final double lng) {

        // 0,0 is treated as a missing location
        if (lat == 0.0 && lng == 0.0) {
            // The WeatherException is logged rather than thrown, so callers see no failure.
            ErrorLogger.logException(new WeatherException());
            return;
        }

        refreshWeather(app, lat, lng);
    }

    private void refreshWeather(final App app, final double lat, final double lng) {
        app.getPreferences().refreshAsync(new WeatherDataPref(), new Preferences.RefreshCallback<WeatherDataPref>() {
            @Override
            public void onRefreshed(final WeatherDataPref updatedPref) {
                final boolean valueNotEmpty = !updatedPref.getHourlyUnits(app.getGson()).isEmpty();

                // Both conditions must hold to skip the update: cached hourly units are present
                // and the stored update timestamp falls on today. For example, data saved
                // yesterday or empty units lead to a new position update.
                if (valueNotEmpty && DateTimeUtils.isToday(app.getPreferences().readLong(new WeatherUpdateTimestampPref()))) {
                    Timber.d("weather data valid already");
                } else {
                    Timber.d("weather data invalidated, fetching weather");

                    new PositionUpdater().updatePosition(app, lat, lng, new PositionListener() {});
                }
            }
        });
    }


}
