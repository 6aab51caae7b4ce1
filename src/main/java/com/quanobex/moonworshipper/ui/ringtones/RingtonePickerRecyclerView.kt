/*
 * A RecyclerView whose setRingtones replaces its adapter with a new RingtoneAdapter over the given
 * list on every call.
 */
package com.quanobex.moonworshipper.ui.ringtones

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource

class RingtonePickerRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    fun setRingtones(ringtones: List<RingtoneSource>, isDeviceRingtones: Boolean) {
        adapter = RingtoneAdapter(context, ringtones)
    }
}
