/*
 * Derives how many whole days have passed since the stored first-launch timestamp. Both entry
 * points refresh that preference asynchronously; startTracking hands the result to
 * DaysPrefCallback, which records or reports it, while observeDaysSince passes the computed days
 * to a caller's listener.
 */
package com.quanobex.moonworshipper.contextutil;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.prefs.FirstLaunchTimestampPref;
import com.quanobex.moonworshipper.storage.contract.Preferences;

import java.util.concurrent.TimeUnit;

public final class DaysTracker {
    public static final DaysTracker instance = new DaysTracker();

        private DaysTracker() {
    }

    public static final void observeDaysSince(App app, DaysListener listener) {
        app.getPreferences().refreshAsync(new FirstLaunchTimestampPref(), new Preferences.RefreshCallback<FirstLaunchTimestampPref>() {
            @Override
            public void onRefreshed(FirstLaunchTimestampPref updatedPref) {
                Long value = updatedPref.getValue();
                listener.onDaysChanged(DaysTracker.instance.daysSince(value.longValue()));
            }
        });
    }

    public final void startTracking(App app) {
        app.getPreferences().refreshAsync(new FirstLaunchTimestampPref(), new DaysPrefCallback(app));
    }

    public final long daysSince(long timestamp) {
        // toDays truncates, so 47 hours since the timestamp gives 1 day, not 2.
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timestamp);
    }

    public interface DaysListener {
        void onDaysChanged(long days);
    }
}
