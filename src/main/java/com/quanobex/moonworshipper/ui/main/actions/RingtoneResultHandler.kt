/*
 * Applies the ringtone chosen in the picker to the alarm held by the view model, reading the URI
 * and type extras from the result intent. The "wakey" type is applied directly. Any other URI is
 * first checked for readability; if it can't be read, it is parked on the view model and a storage
 * permission dialog is started for result code 513.
 */
package com.quanobex.moonworshipper.ui.main.actions

import android.content.Intent
import android.net.Uri
import com.quanobex.moonworshipper.ui.dialogs.StoragePermissionDialogActivity
import com.quanobex.moonworshipper.ui.main.MainActivity
import com.quanobex.moonworshipper.ui.main.viewmodel.MainViewModel
import com.quanobex.moonworshipper.ui.ringtones.RingtonePickerActivity

object RingtoneResultHandler {

    fun handleRingtoneResult(activity: MainActivity, instanceModel: MainViewModel, data: Intent?) {

        if (data == null) {
            return
        }

        val ringtoneUri = data.getParcelableExtra<Uri>(RingtonePickerActivity.EXTRA_URI)
        // The type extra is required; without it, the !! throws.
        val type = data.getStringExtra(RingtonePickerActivity.EXTRA_TYPE)!!
        val resolver = activity.contentResolver

        if(type.contentEquals("wakey")) {
            AlarmRingtoneSetter.apply(
                activity,
                instanceModel.alarmId,
                ringtoneUri!!,
                type)

        } else {
            if (ringtoneUri == null) throw NullPointerException("ringtoneUri is null")

            if(RingtoneUriChecker.canRead(resolver, ringtoneUri)) {
                AlarmRingtoneSetter.apply(
                    activity,
                    instanceModel.alarmId,
                    ringtoneUri,
                    type)
            } else {
                // The pending choice is kept on the view model, with the type string used as the
                // title.
                instanceModel.ringtoneTitle = type
                instanceModel.ringtoneUri = ringtoneUri

                val intent = StoragePermissionDialogActivity.createIntent(activity)
                activity.startActivityForResult(intent, 513)
            }
        }
    }
}
