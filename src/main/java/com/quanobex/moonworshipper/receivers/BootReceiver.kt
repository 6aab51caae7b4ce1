/*
 * On boot, hands alarm re-registration to BootAlarmRegisterService as queued background work
 * rather than doing it inside the receiver.
 */
package com.quanobex.moonworshipper.receivers

import timber.log.Timber

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.quanobex.moonworshipper.alarm.register.BootAlarmRegisterService
import com.quanobex.moonworshipper.errors.UnsupportedDeviceException

/**
 * Starts the re-registration of the alarms once the device has booted.
 */
class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        UnsupportedDeviceException.guard.requireLollipop()
        Timber.d("Boot Receiver Launched")
        // Job id 1 must stay the same for every enqueue to this service; the new Intent copies
        // only the action, not the extras.
        JobIntentService.enqueueWork(context, BootAlarmRegisterService::class.java, 1,
                Intent(intent.action))
    }
}
