/*
 * Lists the device's alarm sounds as DeviceRingtoneSource rows. The default alarm URI comes first,
 * then each alarm from a RingtoneManager cursor. A closed cursor or any exception returns null,
 * which the base class treats as failure.
 */
package com.quanobex.moonworshipper.ui.ringtones.selector

import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.ui.ringtones.source.DeviceRingtoneSource
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource
import kotlinx.android.synthetic.main.fragment_ringtone_selector.*

internal class SystemRingtoneFragment : RingtoneSelectorFragment() {

    override val isEditable = true

    override val emptyView: ConstraintLayout?
        get() = ringtone_system_empty


    override fun queryRingtones(): List<RingtoneSource>? {
        val ringtoneList: MutableList<RingtoneSource> = ArrayList()

        // default alarm ringtone
        // A fragment that has already left its activity lists nothing.
        val context = activity ?: return ringtoneList
        val appContext = context.applicationContext
        val defaultUri = Settings.System.DEFAULT_ALARM_ALERT_URI
        // The default alarm entry is always first, so a query with an attached activity never
        // returns an empty list.
        ringtoneList.add(DeviceRingtoneSource(appContext, defaultUri))

        val ringtoneManager = RingtoneManager(context)
        ringtoneManager.setType(RingtoneManager.TYPE_ALARM)

        try {
            val cursor = ringtoneManager.cursor
            // A closed cursor returns null and discards the default entry as well.
            if (cursor.isClosed) {
                ErrorLogger.logException((IllegalStateException("Ringtones cursor was somehow closed, not by Wakey though.")))
                return null
            }
            // The cursor starts before the first row, so moveToNext reaches each alarm once. With
            // three alarms the list ends with four entries.
            while (!cursor.isAfterLast && cursor.moveToNext()) {
                val uri: Uri? = ringtoneManager.getRingtoneUri(cursor.position)
                // Activity is checked again because this runs on a background thread and the
                // fragment may detach mid-loop.
                if (uri != null && activity != null) {
                    ringtoneList.add(DeviceRingtoneSource(activity!!.applicationContext, uri))
                }
            }
        } catch (e: Exception) {
            // Any exception while reading discards everything gathered so far.
            ErrorLogger.logException((IllegalStateException("Ringtones cursor was somehow closed, not by Wakey though.", e)))
            return null
        }
        return ringtoneList
    }
}
