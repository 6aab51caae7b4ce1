/*
 * Builds a notification on the "alarm" channel with a title and text from the caller. Tapping it
 * opens RingtonePickerActivity with the noSave extra set to true.
 */
package com.quanobex.moonworshipper.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.contextutil.ColorResolver;
import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.ui.ringtones.RingtonePickerActivity;

/**
 * Builds a notification that opens the ringtone-picker when clicked.
 */
public final class RingtonePickerNotification {
    public static final Notification buildRingtoneNotification(Context context, String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alarm");
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setSound(null);
        builder.setOngoing(false);
        builder.setColor(ColorResolver.resolveColor(context, R.color.colorPrimaryDark));
        builder.setColorized(true);
        // The small icon depends on the build, as in the alarm notifications.
        builder.setSmallIcon(PremiumKt.isWakey() ? R.drawable.ic_notification : R.drawable.ic_alarm_black_24dp);
        builder.setAutoCancel(true);
        // The intent has no action, so PendingIntent matching depends only on the component and
        // the request code, not on the noSave extra.
        Intent intent = new Intent(context, RingtonePickerActivity.class);
        intent.putExtra("noSave", true);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent with request code
        // 10, so the newest noSave value wins.
        builder.setContentIntent(PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }
}
