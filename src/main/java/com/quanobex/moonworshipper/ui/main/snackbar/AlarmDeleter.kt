/*
 * Handles what the user sees when an alarm is deleted: the alarm's scheduled broadcasts and
 * notification are cancelled, then a snackbar offers undo. Undo reloads the alarm, clears its
 * deleted flag and saves it. It then either schedules re-registration or broadcasts
 * registration-complete. Any other dismissal of the snackbar runs DismissCallback, which deletes
 * alarm rows from the database on the disk executor.
 */
package com.quanobex.moonworshipper.ui.main.snackbar

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import com.cookiebits.wakey.premium.R
import com.google.android.material.snackbar.Snackbar
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterScheduler
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIntents
import com.quanobex.moonworshipper.contextutil.SnackbarStyler
import com.quanobex.moonworshipper.contextutil.getApp
import com.quanobex.moonworshipper.alarm2.AlarmStore
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.ui.main.MainActivity

object AlarmDeleter {

    @JvmStatic
    fun showDeletedSnackbar(
        activity: MainActivity,
        coordinatorLayout: CoordinatorLayout,
        alarmId: Int
    ) {
        val app = activity.app

        // cancel the alarm's intents before the snackbar is shown
        cancelAlarmIntents(alarmId, app)

        val snackbar = Snackbar.make(coordinatorLayout,
            R.string.snackbar_alarm_deleted, Snackbar.LENGTH_LONG)

        // The snackbar reuses the subtitle view's typeface so its text matches the screen, so that
        // view must exist in the activity's layout.
        val textView = activity.findViewById<TextView>(R.id.textView_subtitle)

        SnackbarStyler.styleSnackbar(snackbar, textView.typeface)

        snackbar.setAction(R.string.undo, UndoClickListener(app, alarmId))
        snackbar.addCallback(DismissCallback(app))
        snackbar.show()
    }

    private fun cancelAlarmIntents(id: Int, app: App) {

        // "alarm" is the value of Context.ALARM_SERVICE.
        val alarmManager = app.getSystemService("alarm") as AlarmManager

        // AlarmManager.cancel only matches a PendingIntent with an equal intent and the same
        // request code. So 8 here and 16 below must match the codes used when the alarm and the
        // pre-alarm notification were scheduled.
        val cancelAlarm = PendingIntent.getBroadcast(
            app, 8,
            AlarmIntents.instance.createAlarmIntent(app, id, 0),
            PendingIntent.FLAG_UPDATE_CURRENT)

        alarmManager.cancel(cancelAlarm)

        val cancelPreAlarm = PendingIntent.getBroadcast(
            app, 16,
            AlarmIntents.instance.createPreAlarmNotificationIntent(app, id),
            PendingIntent.FLAG_UPDATE_CURRENT)

        alarmManager.cancel(cancelPreAlarm)
        // The alarm id doubles as its notification id.
        NotificationManagerCompat.from(app).cancel(id)
    }

    class UndoClickListener(val app: App, private val alarmId: Int)
        : View.OnClickListener {

        override fun onClick(view: View?) {

            // A null view gives no context through which to reach the app, so the click is
            // ignored.
            if (view == null) return

            val context = view.context

            val alarmStore = context.getApp().alarmRepositoryWrapper

            // Each step runs only inside the previous callback: load, clear isDeleted, save. On
            // success, an active alarm gets its registration rescheduled, while an inactive one
            // only triggers a local broadcast that registration is complete.
            alarmStore.loadAlarm(alarmId, object : AlarmStore.AlarmCallback {
                override fun onAlarmLoaded(alarm: Alarm) {
                    alarm.isDeleted = false
                    alarmStore.saveAlarm(alarm, object : AlarmStore.ErrorListener {
                        override fun onError(e: Exception) {}

                        override fun onSuccess() {
                            if (alarm.isActive) {
                                AlarmRegisterScheduler.scheduleRegistration(
                                    app,
                                    "DeletedAlarmUndoSnackbar")
                            } else {
                                LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("action.alarms_registration_complete"))
                            }
                        }
                    })
                }
            })
        }
    }

    class DismissCallback(val app: App) : Snackbar.Callback() {
        /**
         * Runs for every dismiss event but a press on the undo action, which keeps the alarm.
         */
        override fun onDismissed(snackbar: Snackbar, event: Int) {
            super.onDismissed(snackbar, event)
            if (event == DISMISS_EVENT_ACTION) return

            //dismiss the snackbar - confirm functionality
            app.cache.diskIo.execute {
                // The Room calls are handed to the diskIo executor rather than run inside the
                // snackbar callback.
                val alarmDao = app.database.alarmDao()
                val deletedAlarms = alarmDao.getAllAlarms()

                // Removes every alarm that getAllAlarms returns, with one delete call each.
                for (alarm in deletedAlarms) {
                    alarmDao.delete(alarm)
                }
            }
        }
    }
}
