/*
 * Shows the alarm tutorial only when PremiumKt.isWakey() holds, and otherwise returns without
 * reading any preference. In that case it refreshes the tutorial-done preference asynchronously.
 * If the refreshed value says the tutorial is not done, it starts AlarmTutorialActivity and
 * finishes the main activity.
 */
package com.quanobex.moonworshipper.ui.main.actions;

import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.prefs.TutorialDonePref;
import com.quanobex.moonworshipper.ui.main.MainActivity;
import com.quanobex.moonworshipper.ui.tutorial.AlarmTutorialActivity;

/**
 * Shows the tutorial when it has not been completed yet
 */
public final class TutorialGate {

    public static void showTutorial(final MainActivity mainActivity) {

        if (!PremiumKt.isWakey()) {
            return;
        }

        mainActivity.getApp().getPreferences().refreshAsync(new TutorialDonePref(), new Preferences.RefreshCallback<TutorialDonePref>() {
            @Override
            public void onRefreshed(TutorialDonePref updatedPref) {

                if (!updatedPref.isDone()) {
                    AlarmTutorialActivity.Launcher.start(mainActivity, true);
                    // Finishing the main activity leaves the tutorial in its place instead of on
                    // top of it.
                    mainActivity.finish();
                }
            }
        });
    }
}
