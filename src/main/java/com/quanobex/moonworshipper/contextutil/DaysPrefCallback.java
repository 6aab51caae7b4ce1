/*
 * Handles the refreshed first-launch timestamp: if one is stored it reports the whole days since
 * then as a retention property, otherwise it stores the current time as the first launch.
 */
package com.quanobex.moonworshipper.contextutil;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.prefs.FirstLaunchTimestampPref;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.userproperties.RetentionDaysProperty;

public final class DaysPrefCallback implements Preferences.RefreshCallback<FirstLaunchTimestampPref> {
    final App app;
    DaysPrefCallback(App app) {
        this.app = app;
    }

    @Override
    public void onRefreshed(FirstLaunchTimestampPref updatedPref) {
        Long value = updatedPref.getValue();
        // A stored value of 0 means the first launch time has not been recorded yet
        if (value == null || value.longValue() != 0) {
            // Days are sent as a string, so a timestamp 50 hours old is reported as "2".
            app.getAnalytics().track(new RetentionDaysProperty(String.valueOf(DaysTracker.instance.daysSince(value.longValue()))));
            return;
        }
        app.getPreferences().saveAll(new FirstLaunchTimestampPref(System.currentTimeMillis()));
    }
}
