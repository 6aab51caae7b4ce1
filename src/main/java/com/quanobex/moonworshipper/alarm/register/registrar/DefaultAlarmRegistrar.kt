/*
 * Cancels, updates and schedules one list of alarms plus the power nap through AlarmManager.
 * cancelAlarms clears the request-code 8 alarm broadcasts and request-code 16 pre-alarm broadcasts
 * for each alarm and for POWER_NAP_ID. updateNextTimes recomputes and stores every alarm.
 * scheduleAlarms sets the power nap and the earliest active, undeleted alarm as alarm clocks, each
 * with a pre-alarm alert one hour earlier. All time comparisons use the single now captured at
 * construction.
 */
package com.quanobex.moonworshipper.alarm.register.registrar

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIntents
import com.quanobex.moonworshipper.analytics.events.AlarmRegistrationEvent
import com.quanobex.moonworshipper.notification.UpcomingAlarmNotifier
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.prefs.NextAlarmTimestampPref
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref
import com.quanobex.moonworshipper.settings2.TimeFormatSetting
import com.quanobex.moonworshipper.storage.contract.Preferences
import com.quanobex.moonworshipper.ui.main.MainActivity
import com.quanobex.moonworshipper.ui.main.snackbar.AlarmTime
import com.quanobex.moonworshipper.contextutil.getApp
import com.quanobex.moonworshipper.weather.WeatherChecker
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit

class DefaultAlarmRegistrar(context: Context, alarms: List<Alarm>, listener: RegistrationCallback.CompletionListener) : BaseAlarmRegistrar(context, alarms, listener) {

    private val now: DateTime = DateTime.now() // keep same time for all calculations
    private val nowMillis: Long = now.millis
    /**
     * Used by updateNextTimes to write the recomputed alarms back.
     */
    private val db: AppDatabase = App.from(context).database

    private fun startWarmup(app: App) {
        // Starts a new thread on each call, so the weather check runs alongside registration
        // rather than on the disk executor.
        Thread(CacheWarmupTask(app)).start()
    }

    private fun buildAlarmClockInfo(time: Long): AlarmManager.AlarmClockInfo {
        // The alarm-clock info's show intent opens MainActivity; request code 6 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for every call.
        val viewIntent = PendingIntent.getActivity(
                context, 6, Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT)
        return AlarmManager.AlarmClockInfo(time, viewIntent)
    }

    private fun buildAlarmIntent(alarm: Alarm): PendingIntent {
        val intent = AlarmIntents.instance.createAlarmIntent(context, alarm.id, 0)
        // Request code 8 must match the one used in cancelAlarms, or cancel() will not find this
        // PendingIntent.
        return PendingIntent.getBroadcast(context, 8,
                intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Uses request code 8 like buildAlarmIntent, with the power nap's itemId in place of an alarm
     * id.
     */
    private fun buildPowerNapIntent(pref: PowerNapTimestampPref): PendingIntent {
        val intent = AlarmIntents.instance.createAlarmIntent(context, pref.itemId, 0)
        return PendingIntent.getBroadcast(context, 8, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun scheduleNext(app: App, time: Long, alarm: Alarm) {
        // Posts AlarmTime only when the time differs from the stored one. Example: stored 0 and
        // time T posts and saves T; a later run with T saves again without posting.
        if (app.preferences.readLong(NextAlarmTimestampPref()) != time) {
            EventBus.getDefault().post(AlarmTime(alarm, time))
        }
        app.preferences.save(NextAlarmTimestampPref(time))
    }

    private fun scheduleUpcomingAlarms() {
        val app: App = context.getApp()
        val enabledAlarms = ArrayList<Alarm>()
        // Deleted alarms, still stored while their undo is offered, are left out of scheduling.
        alarms.filterTo(enabledAlarms) { it.isActive && ! it.isDeleted }
        // Ascending by effectiveTime, so first() is the earliest alarm.
        val sortedAlarms = enabledAlarms.sortedWith(AlarmTimeComparator())
        if (sortedAlarms.isNotEmpty()) {
            startWarmup(app)
            val nextAlarm = sortedAlarms.first()
            val time = nextAlarm.effectiveTime
            // Only the first alarm is considered; if its time is not after nowMillis, nothing is
            // scheduled and NextAlarmTimestampPref keeps its previous value.
            if (time > 0 && time > nowMillis) {
                val intent = buildAlarmClockInfo(time)
                val pending = buildAlarmIntent(nextAlarm)
                alarmManager.setAlarmClock(intent, pending)
                val preAlarmAlertNotification = PendingIntent.getBroadcast(context, 16,
                        AlarmIntents.instance.createPreAlarmNotificationIntent(context, nextAlarm.id),
                        PendingIntent.FLAG_UPDATE_CURRENT)
                // Example: an alarm at 08:00 gives an alert time of 07:00.
                val preAlarmAlertTime = time - TimeUnit.HOURS.toMillis(1)
                // If now is at or past the alert time, the notification is shown right away on the
                // main thread after refreshing the time-format setting. Example: now 07:30 with an
                // alarm at 08:00. Otherwise an exact RTC alarm sends the pre-alarm broadcast at
                // the alert time.
                if (!now.isBefore(preAlarmAlertTime)) {
                    handler.post(object : Runnable {
                        override fun run() {
                            app.preferences.refreshAsync(TimeFormatSetting(), object : Preferences.RefreshCallback<TimeFormatSetting> {
                                override fun onRefreshed(updatedPref: TimeFormatSetting) {
                                    UpcomingAlarmNotifier.showUpcomingAlarm(context, nextAlarm, updatedPref.value!!)
                                }
                            })
                        }
                    })
                }
                else {
                    alarmManager.setExact(AlarmManager.RTC, preAlarmAlertTime, preAlarmAlertNotification)
                }
                scheduleNext(app, time, nextAlarm)
            }
        } else {
            // No alarms found, clear nextAlarmTime timestamp
            app.preferences.save(NextAlarmTimestampPref(0))
        }
        // log some relevant info
        app.analytics.track(AlarmRegistrationEvent(sortedAlarms.size))
    }

    private fun schedulePowerNap() {
        val pref = PowerNapTimestampPref()
        context.getApp().preferences.refresh(pref)
        // value is force-unwrapped, so an active pref is expected to carry a timestamp.
        if(pref.isActive) {
            val time = pref.value!!
            val intent = buildAlarmClockInfo(time)
            val pending = buildPowerNapIntent(pref)
            alarmManager.setAlarmClock(intent, pending)
            val preAlarmAlertNotification = PendingIntent.getBroadcast(context, 16,
                    AlarmIntents.instance.createPreAlarmNotificationIntent(context, pref.itemId),
                    PendingIntent.FLAG_UPDATE_CURRENT)
            val preAlarmAlertTime = time - TimeUnit.HOURS.toMillis(1)
            // Same one-hour rule as for regular alarms.
            if (!now.isBefore(preAlarmAlertTime)) {
                handler.post(object : Runnable {
                    override fun run() {
                        context.getApp().preferences.refreshAsync(TimeFormatSetting(), object : Preferences.RefreshCallback<TimeFormatSetting> {
                            override fun onRefreshed(updatedPref: TimeFormatSetting) {
                                UpcomingAlarmNotifier.showUpcomingPowernap(context, pref, updatedPref.value!!)
                            }
                        })
                    }
                })
            }
            else {
                alarmManager.setExact(AlarmManager.RTC, preAlarmAlertTime, preAlarmAlertNotification)
            }
        }
    }


    private class CacheWarmupTask(val app: App) : Runnable {
        override fun run() {
            WeatherChecker().checkWeather(app)
        }
    }

    /**
     * Schedules the power nap before the regular alarms, then posts RegisterHelper after both.
     */
    override fun scheduleAlarms() {
        schedulePowerNap()
        scheduleUpcomingAlarms()
        EventBus.getDefault().post(RegisterHelper())
    }

    /**
     * Every alarm in the list is updated, including inactive and deleted ones, and all are written
     * in a single insertAll call.
     */
    override fun updateNextTimes() {
        for (alarm in alarms) {
            alarm.updateNextTime()
        }
        val alarmDao = db.alarmDao()
        alarmDao.insertAll(*alarms.toTypedArray())
    }

    override fun cancelAlarms() {
        // Also cancels the power nap's PendingIntents, under both request codes 8 and 16.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 8,
                AlarmIntents.instance.createAlarmIntent(context, POWER_NAP_ID, 0),
                PendingIntent.FLAG_UPDATE_CURRENT))
        alarmManager.cancel(PendingIntent.getBroadcast(context, 16,
                AlarmIntents.instance.createPreAlarmNotificationIntent(context, POWER_NAP_ID),
                PendingIntent.FLAG_UPDATE_CURRENT))

        // Covers every alarm in the list, active or not, and dismisses any notification shown
        // under the alarm's id.
        for (alarm in alarms) {
            // Holds the alarm id, which serves as the intent id and the notification id.
            val type = alarm.id
            alarmManager.cancel(PendingIntent.getBroadcast(context, 8,
                    AlarmIntents.instance.createAlarmIntent(context, type, 0),
                    PendingIntent.FLAG_UPDATE_CURRENT))
            alarmManager.cancel(PendingIntent.getBroadcast(context, 16,
                    AlarmIntents.instance.createPreAlarmNotificationIntent(context, type),
                    PendingIntent.FLAG_UPDATE_CURRENT))

            //Dismiss the pre alert notification
            NotificationManagerCompat.from(context).cancel(type)
        }
    }

    private class AlarmTimeComparator : Comparator<Alarm> {

        override fun compare(o1: Alarm, o2: Alarm): Int {
            // Equal times compare as 0, and sortedWith is stable, so ties keep their list order.
            return compareValues(o1.effectiveTime, o2.effectiveTime)
        }
    }

    companion object {
        /**
         * The id cancelAlarms uses to clear the power nap's broadcasts.
         */
        private const val POWER_NAP_ID = -12345
    }
}
