/*
 * Loads the alarm named by a broadcast's id, then refreshes the time format setting, and posts the
 * upcoming-alarm notification only inside that refresh callback. Bad ids and null intents are
 * logged instead.
 */
package com.quanobex.moonworshipper.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.alarm2.AlarmStore
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.errors.AlarmIdException
import com.quanobex.moonworshipper.notification.UpcomingAlarmNotifier
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.settings2.TimeFormatSetting
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.contextutil.getApp

class PreAlarmNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if(intent != null){
            val id = AlarmIdUtils.getAlarmId(intent)
            // An id of -1 is rejected: it is logged as an AlarmIdException and no alarm is loaded.
            if(id == -1){
                ErrorLogger.logException(AlarmIdException("No PreAlarmNotification Posted"))
                return
            }
            // A null context skips loading without any log entry.
            if(context != null){
                App.from(context).alarmRepositoryWrapper.loadAlarm(id, PreAlarmCallback(context, id, context))
            }
        }

        // This check is separate from the branch above, so a null intent is only logged.
        if(intent == null){
            ErrorLogger.logException(RuntimeException("intent is null"))
        }
    }

    /**
     * Both appContext and context receive the same context from onReceive.
     */
    class PreAlarmCallback(private val appContext: Context, alarmId: Int, val context: Context) : AlarmStore.AlarmCallback {
        override fun onAlarmLoaded(alarm: Alarm) {
            appContext.getApp().preferences.refreshAsync(TimeFormatSetting(), object : Preferences.RefreshCallback<TimeFormatSetting> {
                override fun onRefreshed(updatedPref: TimeFormatSetting) {
                    // The !! throws if the refreshed setting has no value, and then no
                    // notification is shown.
                    UpcomingAlarmNotifier.showUpcomingAlarm(context, alarm, updatedPref.value!!)
                }
            })
        }
    }
}
