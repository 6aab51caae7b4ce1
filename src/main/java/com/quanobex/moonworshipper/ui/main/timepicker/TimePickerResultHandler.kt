/*
 * Turns a time-picker result intent into a new or updated alarm. handleTimePick reads the alarm
 * id, hour, minute and weekdays from the intent. An id of -1 records a new-alarm event and saves a
 * fresh Alarm; any other id records an edit event, loads the stored alarm and saves it through
 * AlarmLoadedListener. AlarmSaver chooses between the store's add call and its load-then-save
 * path, and passes each outcome to a ResultCallback. The default callback logs errors and, on
 * success, schedules alarm registration tagged with this handler's name.
 */
package com.quanobex.moonworshipper.ui.main.timepicker

import android.content.Context
import android.content.Intent
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterScheduler
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIdReader
import com.quanobex.moonworshipper.alarm2.AlarmStore
import com.quanobex.moonworshipper.analytics.events.SetAlarmEditEvent
import com.quanobex.moonworshipper.analytics.events.SetAlarmNewEvent
import com.quanobex.moonworshipper.contextutil.getApp
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm

object TimePickerResultHandler {

    /**
     * Receives the outcome of a save: both exceptions thrown inside save and errors reported by
     * the store listeners arrive at onError.
     */
    interface ResultCallback {
        fun onError(t: Throwable)
        fun onSuccess()
    }

    object TimePickerIntent {

        data class TimePickerData(
            val alarmId: Int,
            val hour: Int,
            val minute: Int,
            val weekdays: HashMap<String, Boolean>?
        )


        /**
         * Missing hour or minute extras come back as -1 and are passed on unchecked. The weekdays
         * cast is to a non-null map, so the extra must be present or the cast throws.
         */
        fun parse(intent: Intent): TimePickerData {
            val alarmId = AlarmIdReader.getAlarmId(intent)
            val hour = intent.getIntExtra("hour", -1)
            val minute = intent.getIntExtra("minute", -1)
            val weekdays = intent.getSerializableExtra("weekdays") as HashMap<String, Boolean>
            return TimePickerData(alarmId, hour, minute, weekdays)
        }
    }

    class AlarmSaver(private val alarm: Alarm?, private val listener: ResultCallback) {

        /**
         * A null constructor alarm means insert and a non-null one means update. The try only
         * catches what is thrown while the store call runs; failures the store reports later reach
         * the listener through its callbacks.
         */
        fun save(context: Context, data: TimePickerIntent.TimePickerData) {
            val database = App.from(context).database
            try {
                when (alarm) {
                    null -> {
                        insertAlarm(data.hour, data.minute, data.weekdays, context.getApp().alarmRepositoryWrapper)
                    }
                    else -> {
                        updateAlarm(data.hour, data.minute, data.weekdays, context.getApp().alarmRepositoryWrapper, database)
                    }
                }
            } catch (e: Exception) {
                listener.onError(e)
            }
        }

        private fun insertAlarm(
            hour: Int,
            minute: Int,
            weekdays: HashMap<String, Boolean>?,
            alarmStore: AlarmStore
        ) {
            // The new alarm is built from hour, minute and weekdays only, and the store's result
            // is forwarded unchanged.
            alarmStore.addAlarm(Alarm(hour, minute, weekdays), object : AlarmStore.ErrorListener {

                override fun onSuccess() {
                    listener.onSuccess()
                }

                override fun onError(e: Exception) {
                    listener.onError(e)
                }


            })
        }

        /**
         * Reloads the alarm by id rather than editing the passed instance, so the stored copy is
         * the one changed. The -1 fallback is unreachable from save, which only calls this with a
         * non-null alarm.
         */
        private fun updateAlarm(hour: Int, minute: Int, weekdays: HashMap<String, Boolean>?, alarmStore: AlarmStore, database: AppDatabase) {
            alarmStore.loadAlarm(alarm?.id ?: -1,object : AlarmStore.AlarmCallback {
                override fun onAlarmLoaded(alarm: Alarm) {
                    // Disabled first and set active last, so the saved alarm is active with the
                    // new time. When the intent carried no weekdays, the stored days are kept.
                    alarm.disable()
                    alarm.setTime(hour, minute)
                    if (weekdays != null) {
                        alarm.setDays(weekdays)
                    }
                    alarm.setActive(true)
                    alarmStore.saveAlarm(alarm,object : AlarmStore.ErrorListener {
                        override fun onError(e: Exception) {
                            listener.onError(e)
                        }

                        override fun onSuccess() {
                            listener.onSuccess()
                        }
                    })
                }
            } )
        }
    }

    private fun createCallback(app: App): ResultCallback = DefaultResultCallback(app)

    fun handleTimePick(context: Context, intent: Intent?) {
        val app = App.from(context)
        // A null intent does nothing at all, not even analytics tracking.
        intent?.let {
            val data = TimePickerIntent.parse(intent)
            val alarmId = data.alarmId
            val callback = createCallback(app)
            // Any id other than -1 is loaded here and then loaded again inside updateAlarm before
            // it is saved.
            if (alarmId == -1) {
                app.analytics.track(SetAlarmNewEvent())
                AlarmSaver(null, callback).save(context, data)
            } else {
                app.analytics.track(SetAlarmEditEvent())
                app.alarmRepositoryWrapper.loadAlarm(alarmId, AlarmLoadedListener(callback, data, app, context))
            }
        }

    }

    class DefaultResultCallback(private val app: App) : ResultCallback {
        override fun onError(t: Throwable) {
            ErrorLogger.logException(t)
        }

        override fun onSuccess() {
            AlarmRegisterScheduler.scheduleRegistration(app, "TimePickerResultHandler:onTimePicked")
        }
    }


    /**
     * Bridges the store's load callback to AlarmSaver, which saves the loaded alarm with the
     * parsed picker data.
     */
    class AlarmLoadedListener(
        private val callback: ResultCallback,
        private val data: TimePickerIntent.TimePickerData,
        app: App,
        private val context: Context
    ) : AlarmStore.AlarmCallback {
        override fun onAlarmLoaded(alarm: Alarm) {
            AlarmSaver(alarm, callback).save(context, data)
        }
    }
}
