/*
 * Lets the user pick a nap length from a fixed list of minute labels, shows the nap category that
 * matches it, and on confirmation stores a wake-up timestamp. Each picker change updates minutes
 * and runs a fold over PowernapOption. The fold relies on the enum's ascending order so that the
 * longest fitting category wins. updateSelectedOption swaps and animates the texts only when the
 * category really changes. The set-time button needs the Powernap pro feature and otherwise routes
 * to the purchase screen. The star views follow the activity's start and stop, and are hidden
 * entirely when isWakey() is false.
 */
package com.quanobex.moonworshipper.ui.powernap

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.analytics.events.PurchaseEvent
import com.quanobex.moonworshipper.contextutil.isWakey
import com.quanobex.moonworshipper.activity.LocationActivity
import com.quanobex.moonworshipper.assets.MoonAsset
import com.quanobex.moonworshipper.dialogs.SetTimeButton
import com.quanobex.moonworshipper.premium.ProFeature
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref
import com.quanobex.moonworshipper.ui.alarm.views.WeatherNightSky
import com.quanobex.moonworshipper.ui.ringtones.PurchaseRingtonesActivity
import com.quanobex.moonworshipper.ui.views.WakeyTextView
import com.quanobex.moonworshipper.ui.views.timepicker.NumberPicker
import com.sofakingforever.stars.AnimatedStarsView
import java.util.concurrent.TimeUnit

class PowernapSelectorActivity : LocationActivity() {

    /**
     * Null until onCreate selects Powernap, then compared in updateSelectedOption so the same
     * category is not shown or animated again.
     */
    private var selectedOption: PowernapOption? = null

    /**
     * Picker values 1..size map onto these labels at index value - 1, so the first entry, 5, is
     * the starting length; every label must parse as an Int.
     */
    private val minuteLabels = arrayOf(
            "5", "10", "15", "20", "30", "45", "60", "75", "90", "120")

    /**
     * Nap length in minutes that the set-time button adds to the current time, kept in step with
     * the picker's listener.
     */
    private var minutes = 5

    /**
     * Entries are declared in ascending minutes order, which the fold in onCreate relies on to
     * pick the longest category that fits.
     */
    enum class PowernapOption(
            val minutes: Int,
            val titleRes: Int,
            val subtitleRes: Int,
            asset: MoonAsset
    ) {
        Powernap(10, R.string.powernap_10min_title, R.string.powernap_10min_subtitle, MoonAsset.Powernap),
        Recovery(20, R.string.powernap_30min_title, R.string.powernap_30min_subtitle, MoonAsset.MusicalNote),
        SlowWave(60, R.string.powernap_60min_title, R.string.powernap_60min_subtitle, MoonAsset.SdCard),
        FullCycle(90, R.string.powernap_90min_title, R.string.powernap_90min_subtitle, MoonAsset.MoonEmptyState)
    }

    private fun updateSelectedOption(option: PowernapOption) {
        if (option != selectedOption) {
            selectedOption = option
            findViewById<WakeyTextView>(R.id.textView_title).setText(option.titleRes)
            findViewById<WakeyTextView>(R.id.textView_subtitle).setText(option.subtitleRes)

            // Stops a running title animation before both views restart with the newly loaded one.
            findViewById<WakeyTextView>(R.id.textView_title).animation?.cancel()

            val anim = AnimationUtils.loadAnimation(this, R.anim.powernap_scale_alpha_in)
            findViewById<WakeyTextView>(R.id.textView_title).startAnimation(anim)
            findViewById<WakeyTextView>(R.id.textView_subtitle).startAnimation(anim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val maxLen = minuteLabels.size
        findViewById<NumberPicker>(R.id.numberPicker_minutes).minValue = 1
        findViewById<NumberPicker>(R.id.numberPicker_minutes).maxValue = maxLen

        updateSelectedOption(PowernapOption.Powernap)
        // Matches the picker's first value, so minutes and the shown category agree before any
        // change.
        minutes = minuteLabels[0].toInt()
        findViewById<NumberPicker>(R.id.numberPicker_minutes).displayedValues = minuteLabels

        findViewById<NumberPicker>(R.id.numberPicker_minutes).setOnValueChangedListener { picker, oldVal, newVal ->
            val value = picker.displayedValues[newVal - 1]
            minutes = value.toInt()
            // The last option whose minimum length fits the chosen minutes wins
            val option = PowernapOption.values().fold(PowernapOption.Powernap, { acc: PowernapOption, option: PowernapOption ->
                if (minutes >= option.minutes) {
                    option
                } else acc
            })
            updateSelectedOption(option)
        }

        findViewById<SetTimeButton>(R.id.btn_set_time).setOnClickListener {
            if (app.featureHolder.hasFeature(ProFeature.Powernap)) {
                // For example, 20 minutes adds 1,200,000 ms to now.
                val timestamp = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes.toLong())
                app.preferences.saveAsync(PowerNapTimestampPref(timestamp), object : Preferences.SaveCallback {
                    // The activity closes only after the timestamp has been stored, not when the
                    // button is pressed.
                    override fun onSaved() {
                        finish()
                    }
                })
            } else {
                // Without the feature nothing is saved, and this screen stays open beneath the
                // purchase screen.
                startActivity(PurchaseRingtonesActivity.createIntent(this, PurchaseEvent.PurchaseRoute.Powernap))
            }
        }

        // When isWakey() is false the star and night-sky backgrounds are hidden; onStart and
        // onStop still reach the star views.
        if (!isWakey()) {
            findViewById<AnimatedStarsView>(R.id.stars).visibility = View.GONE
            findViewById<AnimatedStarsView>(R.id.stars_white).visibility = View.GONE
            findViewById<WeatherNightSky>(R.id.night_sky).visibility = View.GONE
        }
    }


    override fun onStart() {
        super.onStart()
        // Safe calls, so the star views are only started when they are found in the layout.
        findViewById<AnimatedStarsView>(R.id.stars)?.onStart()
        findViewById<AnimatedStarsView>(R.id.stars_white)?.onStart()
    }

    override fun onStop() {
        findViewById<AnimatedStarsView>(R.id.stars)?.onStop()
        findViewById<AnimatedStarsView>(R.id.stars_white)?.onStop()
        super.onStop()
    }

    override fun getLayoutId(): Int = R.layout.activity_powernap
}
