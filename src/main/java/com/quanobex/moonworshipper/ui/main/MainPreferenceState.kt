/*
 * Keeps the main screen's vacation-mode and first-day-of-week settings in step with stored
 * preferences each time SettingsLoader reports them loaded. Both settings are replaced by
 * refreshed copies. The week start is also compared with its value before the refresh, and any
 * difference sets firstDayOfWeekChanged.
 */
package com.quanobex.moonworshipper.ui.main

import com.quanobex.moonworshipper.settings.SettingsLoader
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.settings2.FirstDayOfWeekSetting
import com.quanobex.moonworshipper.settings2.VacationModeSetting

class MainPreferenceState : SettingsLoader() {

    /**
     * Once true it stays true; nothing here clears it.
     */
    var firstDayOfWeekChanged: Boolean = false
        private set

    var firstDayOfWeek = FirstDayOfWeekSetting()
        private set

    var vacationMode = VacationModeSetting()
        private set

    override fun onPreferencesLoaded(preferences: Preferences) {
        super.onPreferencesLoaded(preferences)

        vacationMode = preferences.refresh(vacationMode)

        syncPreferences(preferences)
    }

    private fun syncPreferences(preferences: Preferences) {
        // The setting must already hold a non-null value, because the old value is needed for the
        // comparison after refresh.
        val originalValue = firstDayOfWeek.value!!
        firstDayOfWeek = preferences.refresh(firstDayOfWeek)

        if (!firstDayOfWeek.value!!.contentEquals(originalValue)) {
            firstDayOfWeekChanged = true
        }
    }
}
