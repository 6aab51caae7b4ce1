/*
 * Turns an alarm broadcast into an AlarmService start: it holds a wake lock, reads the alarm id,
 * and picks a stop intent for -1, a power-nap intent for the power-nap id, or a start intent for
 * an alarm found through the repository wrapper. Each intent is saved in the shared lastIntent
 * before it is sent.
 */
package com.quanobex.moonworshipper.alarm

import timber.log.Timber

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIdReader
import com.quanobex.moonworshipper.alarm.wakeup.WakeLockManager
import com.quanobex.moonworshipper.alarm2.AlarmStore.AlarmResultCallback
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm

class AlarmBroadcastReceiver : BroadcastReceiver() {

    /**
     * Counts repository lookups for this receiver instance and is never reset, so the three-miss
     * limit covers every retry of one broadcast.
     */
    var retryCount = 0

    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("AlarmReceiver Launched")

        WakeLockManager.acquireWakeLock(context)

        val id = AlarmIdReader.getAlarmId(intent)
        // A missing extras bundle or key gives 0, which is passed unchanged to every service
        // intent.
        val destroyedAlarmCount = intent.extras?.getInt("isDestroyedAlarm", 0) ?: 0

        if(id == -1){
            handleDestroyedAlarm(context, destroyedAlarmCount)
        } else {
            handleAlarm(context, id, destroyedAlarmCount)
        }
    }

    private fun handleAlarm(context: Context, id: Int, destroyedAlarmCount: Int) {
        // The power-nap id skips the repository and starts the service with a power-nap intent.
        if (id == -12345) {
            val intent = AlarmService.createPowerNapIntent(context, false, destroyedAlarmCount)
            lastIntent = intent
            AlarmService.startAlarmService(context, intent)
            return
        }

        App.from(context).alarmRepositoryWrapper.findAlarm(id, object : AlarmResultCallback {
            override fun onAlarmFound(alarm: Alarm?) {
                retryCount++
                if(alarm == null){
                    // Each null result retries, so the lookup runs at most three times: misses at
                    // counts 1 and 2 look up again, and the miss at 3 sends the stop intent.
                    if(retryCount >= 3){
                        handleDestroyedAlarm(context, destroyedAlarmCount)
                    }else{
                        handleAlarm(context, id, destroyedAlarmCount)
                    }
                }else {
                    val intent = AlarmService.createStartIntent(context, alarm, false, destroyedAlarmCount)
                    lastIntent = intent
                    AlarmService.startAlarmService(context, intent)
                }
            }
        })

    }

    private fun handleDestroyedAlarm(context: Context, destroyedAlarmCount: Int) {
        val intent = AlarmService.createStopIntent(context, destroyedAlarmCount)
        lastIntent = intent
        AlarmService.startAlarmService(context, intent)
    }

    companion object {
        /**
         * Shared across receiver instances and overwritten by every start, stop or power-nap
         * intent sent from here.
         */
        var lastIntent: Intent? = null
    }
}
