/*
 * Runs alarm registration in a fixed order that subclasses fill in through the
 * RegistrationCallback steps. register cancels the existing alarms, then reads the vacation-mode
 * setting. Only when vacation mode is off does it recompute next times and schedule. The listener
 * is notified at the end either way. The whole sequence runs either on the app's disk executor or
 * on the caller's thread.
 */
package com.quanobex.moonworshipper.alarm.register.registrar

import timber.log.Timber

import android.app.AlarmManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.settings2.VacationModeSetting

abstract class BaseAlarmRegistrar(val context: Context, val alarms: List<Alarm>, val listener: RegistrationCallback.CompletionListener) : RegistrationCallback {

    /**
     * Assigned only inside register's runnable, so subclass steps called outside register would
     * throw on access.
     */
    lateinit var alarmManager: AlarmManager
    /**
     * Bound to the main looper so subclasses can post UI work from the background thread the steps
     * run on.
     */
    protected val handler: Handler = Handler(Looper.getMainLooper())

    fun register(async: Boolean) {
        val app = App.from(context)
        Timber.d("Starting alarm registration")
        val runnable: Runnable = object : Runnable {
            override fun run() {
                // This must be assigned before cancelAlarms, because the subclass steps use this
                // lateinit field.
                alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                cancelAlarms()
                // With vacation mode on, existing alarms are cancelled but none are rescheduled.
                VacationModeSetting().let {
                    App.from(context).preferences.refresh(it)
                    if(!it.isEnabled) {
                        // updateNextTimes runs before scheduleAlarms, so the next times are
                        // recomputed and saved before scheduling uses them.
                        updateNextTimes()
                        scheduleAlarms()
                    }
                }
                listener.onComplete()
                Timber.d("Completed alarm registration")
            }
        }
        // With async true, register returns at once and the steps run on diskIo; with false, they
        // run synchronously on the calling thread.
        if (async) app.cache.diskIo.execute(runnable)
        else runnable.run()
    }
}
