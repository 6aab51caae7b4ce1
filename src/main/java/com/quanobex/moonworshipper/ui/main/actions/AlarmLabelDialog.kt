/*
 * Builds a dialog for editing an alarm's label. Its field starts out holding the current label,
 * and OK writes the trimmed text back to the alarm and saves it through the app's alarm store.
 * Being an AlertDialog.Builder, it shows nothing until the caller creates or shows it.
 */
package com.quanobex.moonworshipper.ui.main.actions

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.alarm2.AlarmStore
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm

class AlarmLabelDialog(context: Context, alarm: Alarm) : AlertDialog.Builder(context) {

    init {
        val app = App.from(context)

        setTitle(R.string.alarmListView_editLabelTitle)

        val inflater = LayoutInflater.from(context)
        // Inflated without a parent because setView below attaches the view to the dialog.
        val view = inflater.inflate(R.layout.inflate_edit_label, null)
        val field = view.findViewById<EditText>(R.id.field_label)
        field.setText(alarm.label)

        setView(view)

        setPositiveButton(R.string.ok, LabelSaveListener(alarm, field, app))
        setNegativeButton(R.string.cancel, NoOpClickListener)
    }

    class LabelSaveListener(private val alarm: Alarm, private val field: EditText, private val app: App)
        : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Surrounding whitespace is dropped, so "  Gym " becomes "Gym" and a blank entry
            // becomes an empty label.
            alarm.label = field.text.toString().trim()

            app.alarmRepositoryWrapper.saveAlarm(alarm, object : AlarmStore.ErrorListener {
                // Neither a save failure nor a success is reported to the user; a failure is
                // logged.
                override fun onError(e: Exception) {
                    ErrorLogger.logException(e)
                }

                override fun onSuccess() {}
            })
        }
    }

    /**
     * Holds no state, so one shared instance serves every dialog; Cancel just lets the dialog
     * close.
     */
    object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }
}
