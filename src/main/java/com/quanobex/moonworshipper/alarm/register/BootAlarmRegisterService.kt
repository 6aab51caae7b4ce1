/*
 * Re-registers the stored alarms with the system when the device finishes booting. onHandleWork
 * first decides whether to run: before Android N it always runs, and on N and later only the
 * locked-boot action is gated by a device preference. When it runs, it loads the enabled alarms
 * through the repository wrapper and hands them to DefaultAlarmRegistrar with a do-nothing
 * completion listener.
 */
package com.quanobex.moonworshipper.alarm.register

import timber.log.Timber

import android.content.Intent
import android.os.Build
import androidx.core.app.JobIntentService
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.alarm.register.registrar.DefaultAlarmRegistrar
import com.quanobex.moonworshipper.alarm.register.registrar.RegistrationCallback
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.prefs.DatabaseOnDevicePref
import com.quanobex.moonworshipper.alarm2.AlarmStore.AlarmListCallback

class BootAlarmRegisterService : JobIntentService() {

    /**
     * One listener instance is shared by every registration this service starts.
     */
    private val registerListener = BootRegisterListener()

    override fun onHandleWork(intent: Intent) {

        Timber.d("Boot Register Service Launched")

        // Example: a locked-boot intent with the preference false gives run == false, so no alarms
        // are loaded or registered.
        val run = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            true
        } else {
            when (intent.action) {
                Intent.ACTION_LOCKED_BOOT_COMPLETED -> {
                    // During direct boot, only register when the database-on-device flag is set.
                    (application as App).devicePreferences.readBoolean(DatabaseOnDevicePref())
                }
                else -> true
            }
        }
        if (run) {
            App.from(baseContext).alarmRepositoryWrapper.loadEnabledAlarms(object : AlarmListCallback {
                override fun onAlarmsLoaded(alarms: List<Alarm>) {
                    // register(true) moves the work to the disk executor, so this callback returns
                    // before registration finishes.
                    DefaultAlarmRegistrar(baseContext, alarms, registerListener).register(true)
                }
            })
        }
    }

    class BootRegisterListener : RegistrationCallback.CompletionListener {
        // Nothing to do once boot registration has completed.
        override fun onComplete() {
        }

    }

}
