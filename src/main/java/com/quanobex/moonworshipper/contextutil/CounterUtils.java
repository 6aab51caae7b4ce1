/*
 * Counts fresh LocationActivity launches in preferences: incrementCounter refreshes the stored
 * launch count asynchronously and writes it back one higher, and getCounterValue reads the current
 * value.
 */
package com.quanobex.moonworshipper.contextutil;

import android.os.Bundle;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.prefs.LaunchCountPref;
import com.quanobex.moonworshipper.storage.contract.Preferences;

public class CounterUtils {
        // A counter that is incremented whenever a new LocationActivity instance is created
    public static int getCounterValue(LocationActivity context) {
        return context.getApp().preferences.readInt(new LaunchCountPref());
    }

    public static void incrementCounter(final LocationActivity context, Bundle savedState) {
        // A non-null state means the activity is being recreated, for example after rotation, so
        // that instance is not counted again.
        if (savedState != null)
            return;

        final App app = context.getApp();
        app.preferences.refreshAsync(new LaunchCountPref(), new Preferences.RefreshCallback<LaunchCountPref>() {
            @Override
            public void onRefreshed(LaunchCountPref updatedPref) {
                // Builds on the refreshed value, so a stored 4 is saved as 5.
                app.preferences.saveAll(new LaunchCountPref(updatedPref.getValue() + 1));
            }
        });
    }
}
