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
                DaysTracker daysTracker = DaysTracker.instance;
                Long value = updatedPref.getValue();
                // The value is unboxed, so a null stored value throws here.
                listener.onDaysChanged(daysTracker.daysSince(value.longValue()));
            }
        });
    }

    public final void startTracking(App app) {
        // DaysPrefCallback either records the first launch time or reports retention days.
        app.getPreferences().refreshAsync(new FirstLaunchTimestampPref(), new DaysPrefCallback(app));
    }

    public final long daysSince(long timestamp) {
        long currentTimeMillis = System.currentTimeMillis();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // toDays truncates toward zero, so 47 hours gives 1 day and -23 hours gives 0.
        return timeUnit.toDays(currentTimeMillis - timestamp);
    }

    public interface DaysListener {
        void onDaysChanged(long days);
    }
}
