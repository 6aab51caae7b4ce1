/*
 * Creates the app's notification channels on Android O and later and does nothing on older
 * versions. It first deletes the next_alarm and upcoming_alarm channels. It then creates
 * upcoming_alarm, alarm, regitration_service and user_updates, and adds purchase_reminder only
 * when isWakey() returns true.
 */
package com.quanobex.moonworshipper.notification

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.contextutil.isWakey

object NotificationChannels {

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.O)
    fun createChannels(app: App) {
        // Notification channels exist only from API 26, and @TargetApi only silences lint, so this
        // return keeps the channel calls off older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Remove previously created channels before recreating them.
        notificationManager.deleteNotificationChannel("next_alarm")
        // next_alarm is deleted and not recreated, while upcoming_alarm is deleted and then
        // created again just below.
        notificationManager.deleteNotificationChannel("upcoming_alarm")

        val alarmsChannel = NotificationChannel("upcoming_alarm", app.getString(R.string.notificationChannel_nextAlarm), NotificationManager.IMPORTANCE_DEFAULT)
        // With a null sound, notifications on this channel play no sound.
        alarmsChannel.setSound(null, null)
        notificationManager.createNotificationChannel(alarmsChannel)

        // Channel for alarm notifications.
        val highChannel = NotificationChannel("alarm", app.getString(R.string.notificationChannel_alarms), NotificationManager.IMPORTANCE_HIGH)
        highChannel.setSound(null, null)
        // High importance with no sound, and this channel asks to bypass Do Not Disturb.
        highChannel.setBypassDnd(true)
        notificationManager.createNotificationChannel(highChannel)

        // Channel for the registration service
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "regitration_service",
                        app.getString(R.string.notificationChannel_registration),
                        NotificationManager.IMPORTANCE_MIN)
        )

        // Add wakey updates
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "user_updates",
                        app.getString(R.string.notificationChannel_wakeyUpdates),
                        NotificationManager.IMPORTANCE_DEFAULT)
        )


        // When isWakey() returns false, this returns before the purchase_reminder channel is
        // created.
        if (!isWakey()) return


        // Add a low channel for premium reminders.
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "purchase_reminder",
                        app.getString(R.string.mainMenu_premium),
                        NotificationManager.IMPORTANCE_LOW)
        )
    }
}
