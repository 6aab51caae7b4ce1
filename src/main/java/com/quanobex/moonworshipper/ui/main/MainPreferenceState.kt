package com.quanobex.moonworshipper.ui.main

import com.quanobex.moonworshipper.settings.SettingsLoader
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.settings2.FirstDayOfWeekSetting
import com.quanobex.moonworshipper.settings2.VacationModeSetting

class MainPreferenceState : SettingsLoader() {

    var valueChanged: Boolean = false
        private set

    var valuePref = FirstDayOfWeekSetting()
        private set

    var settingsPref = VacationModeSetting()
        private set

    override fun onPreferencesLoaded(preferences: Preferences) {
        super.onPreferencesLoaded(preferences)

        settingsPref = preferences.refresh(settingsPref)

        syncPreferences(preferences)
    }

    private fun syncPreferences(preferences: Preferences) {
        // Snapshot taken before the save so a change can be detected. The non-null assertion
        // throws if no value is set.
        val originalValue = valuePref.value!!
        valuePref = preferences.refresh(valuePref)

        // Once true, the flag stays true, because nothing here ever clears it.
        if (!valuePref.value!!.contentEquals(originalValue)) {
            valueChanged = true
        }
    }
}
