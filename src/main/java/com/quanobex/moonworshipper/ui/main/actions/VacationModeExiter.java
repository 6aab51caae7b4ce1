/*
 * Turns vacation mode off by saving the setting asynchronously. Only after the save completes does
 * it schedule alarm registration, tagged with a caller label, and then notify the caller.
 * Registration is therefore scheduled with vacation mode already stored as off.
 */
package com.quanobex.moonworshipper.ui.main.actions;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterScheduler;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.settings2.VacationModeSetting;

public final class VacationModeExiter {

    public static void exitVacation(final App app, final ExitCallback listener) {

        app.getPreferences().saveAsync(new VacationModeSetting(false), new Preferences.SaveCallback() {
            @Override
            public void onSaved() {

                AlarmRegisterScheduler.scheduleRegistration(app, "VacationModeStatus:exitVacationMode");
                listener.onDone();
            }
        });
    }

    public interface ExitCallback {

        /**
         * Runs after the setting has been saved and registration has been scheduled.
         */
        void onDone();
    }
}
