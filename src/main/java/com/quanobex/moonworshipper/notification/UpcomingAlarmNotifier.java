/*
 * Shows and cancels the notices for upcoming alarms on the "upcoming_alarm" channel. Each notice
 * is posted under an id taken from its item, the alarm id or the power-nap pref's item id. cancel
 * with that id removes it, and showing it again replaces it. Both notices have a dismiss broadcast
 * from AlarmIntents.createPreDismissIntent for that id and open MainActivity when tapped. Each
 * method does nothing when the context is null.
 */
package com.quanobex.moonworshipper.notification;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIntents;
import com.quanobex.moonworshipper.contextutil.ColorResolver;
import com.quanobex.moonworshipper.contextutil.TimeFormatKt;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref;
import com.quanobex.moonworshipper.ui.main.MainActivity;

import java.util.Objects;

final public class UpcomingAlarmNotifier {

   /**
    * Removes whatever this app posted under alarmId, whether an upcoming-alarm notice or a
    * power-nap notice.
    */
   public static final void cancel(Context context, int alarmId) {
      if(context != null) {
         NotificationManagerCompat.from(context).cancel(alarmId);
      }
   }

   public static final void showUpcomingAlarm(Context context, Alarm alarm, String timeFormatOverride) {
      if(context != null) {
         NotificationManagerCompat manager = NotificationManagerCompat.from(context);

         int id = alarm.getId();
         NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "upcoming_alarm");
         builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
         // The title switches to the snoozed wording while the alarm is snoozed.
         builder.setContentTitle(context.getString(alarm.isSnoozed() ? R.string.notificationTitle_nextAlarmSnoozed : R.string.notificationTitle_nextAlarm));
         // The text is the effective time, a middle dot, then the label; for example, "07:30 ·
         // Gym".
         StringBuilder text = new StringBuilder();
         text.append(alarm.formatEffectiveTime(timeFormatOverride));
         text.append(" \u00b7 ");
         text.append(alarm.getLabel());
         builder.setContentText(text.toString());
         builder.setOngoing(false);
         builder.setColor(ColorResolver.resolveColor(context, R.color.colorPrimary));
         builder.setColorized(true);
         builder.setSmallIcon(R.drawable.ic_alarm_black_24dp);
         // The pre-dismiss intent is built for this alarm's id. Request code 18 with
         // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent.
         builder.addAction(0, context.getString(R.string.alarmAction_dismiss), PendingIntent.getBroadcast(context, 18, AlarmIntents.instance.createPreDismissIntent(context, id), PendingIntent.FLAG_UPDATE_CURRENT));
         builder.setContentIntent(PendingIntent.getActivity(context, 10, MainActivity.Companion.createIntent(context), PendingIntent.FLAG_UPDATE_CURRENT));
         // Only a non-empty label is passed on. getLabel must not return null here, because
         // length() is called on it.
         if (alarm.getLabel().length() != 0) {
            builder.setSubText(alarm.getLabel());
         }

         // Because the notification id is the alarm id, cancel(context, alarm.getId()) removes
         // this notice.
         manager.notify(id, builder.build());
      }

   }

   public static final void showUpcomingPowernap(Context context, PowerNapTimestampPref powerNapPref, String timeFormatOverride) {
      if(context != null) {
         NotificationManagerCompat manager = NotificationManagerCompat.from(context);

         // The pref's item id is both the notification id and the id given to the dismiss intent.
         int id = powerNapPref.getItemId();
         NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "upcoming_alarm");
         builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
         builder.setContentTitle(context.getString(R.string.notification_powernap_alarm));
         Long powernapTimestamp = powerNapPref.getValue();
         // Throws NullPointerException when no power-nap time is stored. The text shows that
         // stored time, not the current time.
         Objects.requireNonNull(powernapTimestamp);
         builder.setContentText(TimeFormatKt.formatTime(powernapTimestamp, timeFormatOverride));
         builder.setOngoing(false);
         builder.setColor(ColorResolver.resolveColor(context, R.color.colorPrimary));
         builder.setColorized(true);
         builder.setSmallIcon(R.drawable.ic_powernap_primary_24dp);
         builder.addAction(0, context.getString(R.string.alarmAction_dismiss), PendingIntent.getBroadcast(context, 18, AlarmIntents.instance.createPreDismissIntent(context, id), PendingIntent.FLAG_UPDATE_CURRENT));
         builder.setContentIntent(PendingIntent.getActivity(context, 10, MainActivity.Companion.createIntent(context), PendingIntent.FLAG_UPDATE_CURRENT));
         manager.notify(id, builder.build());
      }
   }


}
