/*
 * Reacts to a broadcast carrying an alarm id. The id -12345 takes a direct path, and any other id
 * loads the alarm and enables it through EnableAlarmAction. Either path ends by cancelling that
 * id's upcoming-alarm notification and restarting alarm registration.
 */
package com.quanobex.moonworshipper.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterService
import com.quanobex.moonworshipper.alarm2.AlarmStore
import com.quanobex.moonworshipper.contextutil.getApp
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.errors.AlarmIdException
import com.quanobex.moonworshipper.alarm.repository.action.impl.AbstractAlarmAction
import com.quanobex.moonworshipper.alarm.repository.action.impl.EnableAlarmAction
import com.quanobex.moonworshipper.notification.UpcomingAlarmNotifier
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.prefs.AlarmSnoozeCountPref
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref

class PreDismissAlarmBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            val alarmId = AlarmIdUtils.getAlarmId(intent)
            // An id of -1 is rejected and logged, and neither path runs.
            if (alarmId == -1) {
                ErrorLogger.logException(AlarmIdException("PreDismiss did not complete"))
                return
            }
            if(context != null){
                // This id skips the alarm store: it resets PowerNapTimestampPref to 0 before
                // cancelling and re-registering.
                if(alarmId == -12345){
                    context.getApp().preferences.saveAll(PowerNapTimestampPref(0))
                    UpcomingAlarmNotifier.cancel(context, alarmId)
                    AlarmRegisterService.startRegistration(context)
                } else {
                    App.from(context).alarmRepositoryWrapper.loadAlarm(alarmId, PreDismissAlarmCallback(context, alarmId, context))
                }

            }
        }
        // A null intent is logged; a null context just skips all work.
        if (intent == null) {
            ErrorLogger.logException(RuntimeException("intent is null"))
        }
    }

    class PreDismissAlarmCallback(private val appContext: Context, private val alarmId: Int, val context: Context) : AlarmStore.AlarmCallback {
        override fun onAlarmLoaded(alarm: Alarm) {
            // EnableAlarmAction runs against the alarm repository, and the notification is
            // cancelled and registration restarted only from onSuccess.
            EnableAlarmAction(alarm, App.from(appContext).alarmRepository, object : AbstractAlarmAction.AlarmActionCallback {
                override fun onSuccess(model: com.quanobex.moonworshipper.core.alarm.generic.model.Alarm?) {
                    // The success model is ignored; AlarmSnoozeCountPref is saved for this id
                    // before cancelling and re-registering.
                    App.from(context).preferences.saveAll(AlarmSnoozeCountPref(alarmId))
                    UpcomingAlarmNotifier.cancel(context, alarmId)
                    AlarmRegisterService.startRegistration(context)
                }

                // On failure the exception is only logged, so the notification stays and
                // registration is not restarted.
                override fun onError(e: Exception) {
                    ErrorLogger.logException(e)
                }
            }).execute()
        }
    }
}
