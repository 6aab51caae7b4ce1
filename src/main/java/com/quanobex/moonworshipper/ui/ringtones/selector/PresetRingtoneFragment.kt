/*
 * Lists the app's built-in ringtones, taken from the picker activity's app, as a read-only tab
 * with its own empty view.
 */
package com.quanobex.moonworshipper.ui.ringtones.selector

import androidx.constraintlayout.widget.ConstraintLayout
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource
import kotlinx.android.synthetic.main.fragment_ringtone_selector.*

internal class PresetRingtoneFragment : RingtoneSelectorFragment() {

    override val isEditable: Boolean = false

    override val emptyView: ConstraintLayout?
        get() = ringtone_preset_empty

    override fun queryRingtones(): List<RingtoneSource>? {
        // Null when the fragment is detached, which makes the base class log and finish.
        return pickerActivity?.app?.wakeyRingtones?.toList()
    }
}
