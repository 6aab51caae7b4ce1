/*
 * Settings screen that adds SettingsFragment the first time it is created, reports a screen view
 * to analytics, and receives the ringtone picker's result for request code 64. A valid result
 * carries the picked URI and its type, and both are saved as the default ringtone settings. A
 * cancelled result or a missing extra leaves the stored values unchanged.
 */
package com.quanobex.moonworshipper.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.activity.LocationActivity
import com.quanobex.moonworshipper.screens.SettingsScreenKit
import com.quanobex.moonworshipper.settings2.RingtoneTypeSetting
import com.quanobex.moonworshipper.settings2.RingtoneUriSetting
import com.quanobex.moonworshipper.ui.ringtones.RingtonePickerActivity
import org.michaelevans.aftermath.OnActivityResult

/**
 * The settings screen: it hosts SettingsFragment and stores the default ringtone that the picker
 * returns.
 */
class SettingsActivity : LocationActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only on first creation: a recreated activity keeps the fragment restored by the fragment
        // manager and its state, rather than getting a fresh one.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns.
            supportFragmentManager.beginTransaction().replace(R.id.settings_container, SettingsFragment()).commitNow()
        }
        app.analytics.track(SettingsScreenKit())
    }

    /**
     * Bound by the aftermath library to results for request 64, the code the default ringtone row
     * uses to open the picker.
     */
    @OnActivityResult(64)
    fun onRingtoneSelected(resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK || data == null) return
        val uri = data.getParcelableExtra<Uri>(RingtonePickerActivity.EXTRA_URI) ?: return
        val type = data.getStringExtra(RingtonePickerActivity.EXTRA_TYPE) ?: return
        // Both values are saved only after both extras are present, so a result missing one of
        // them never overwrites just one half of the stored pair.
        app.preferences.save(RingtoneUriSetting(uri.toString()))
        app.preferences.save(RingtoneTypeSetting(type))
    }
}
