/*
 * Builds alarm notifications on the "alarm" channel. The three alarm builders follow one recipe: a
 * title, a time text, and tap and full-screen intents that open WakeyAlarmActivity when isWakey is
 * true, else MinimalAlarmActivity. They add an optional snooze action and always a dismiss action.
 * They differ in title, text source, icon and the id put in the intent: the alarm's id, -1 for the
 * default alarm and -12345 for a power nap. buildChannelNotification is a bare notification with
 * only the channel title.
 */
package com.quanobex.moonworshipper.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.alarm.MinimalAlarmActivity;
import com.quanobex.moonworshipper.alarm.WakeyAlarmActivity;
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIntents;
import com.quanobex.moonworshipper.contextutil.ColorResolver;
import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.contextutil.TimeFormatKt;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

/**
 * Builds notifications for alarms.
 */
public final class AlarmNotificationFactory {

   /**
    * The text comes from alarm.formatNextTime, with the optional time-format override.
    */
   public static final Notification buildAlarm(Alarm alarm,
                          Context context,
                          String timeFormatOverride,
                          boolean test,
                          boolean showSnooze) {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alarm");

      String title;
      // A test alarm gets a fixed English title. Otherwise the localized alarm string gets the
      // label appended when one exists; for example, label Gym gives "<alarm> - Gym".
      if (test) {
         title = "Click to View Alarm";
      } else {
         title = context.getString(R.string.alarm) + (alarm.hasLabel() ? " - " + alarm.getLabel() : "");
      }

      builder.setContentTitle(title);
      builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
      builder.setContentText(alarm.formatNextTime(timeFormatOverride));
      builder.setSound(null);
      builder.setOngoing(false);
      builder.setColor(ColorResolver.resolveColor(context, R.color.colorPrimaryDark));
      builder.setColorized(true);
      builder.setSmallIcon(PremiumKt.isWakey() ? R.drawable.ic_notification : R.drawable.ic_alarm_black_24dp);
      builder.setAutoCancel(true);
      Intent intent = new Intent(context, PremiumKt.isWakey() ? WakeyAlarmActivity.class : MinimalAlarmActivity.class);
      // The id goes into the action because PendingIntent matching compares action, component and
      // request code but not extras. With the fixed request code 8, two alarms that had the same
      // action would share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite its id
      // extra.
      intent.setAction(String.valueOf(alarm.getId()));
      intent.putExtra("isTest", test);
      intent.putExtra("id", alarm.getId());
      // Test launches keep the default flags. A real alarm starts in a fresh task and clears any
      // existing one; CLEAR_TASK only works together with NEW_TASK. NO_USER_ACTION marks the
      // launch as not started by the user.
      if (!test) {
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }
      // The tap intent and the full-screen intent use the same intent and request code, so both
      // resolve to one PendingIntent. The true argument asks for the full-screen intent to be
      // treated as high priority.
      builder.setContentIntent(PendingIntent.getActivity(context, 8, intent, PendingIntent.FLAG_UPDATE_CURRENT));
      builder.setFullScreenIntent(PendingIntent.getActivity(context, 8, intent, PendingIntent.FLAG_UPDATE_CURRENT), true);
      // Snooze is optional, but dismiss is always added, so the notification has one or two
      // actions. Each broadcast has its own request code (4 and 2), and the test flag is passed to
      // the AlarmIntents factories.
      if (showSnooze) {
         builder.addAction(0, context.getString(R.string.alarmAction_snooze), PendingIntent.getBroadcast(context, 4, AlarmIntents.instance.createSnoozeIntent(test), 0));
      }
      builder.addAction(0, context.getString(R.string.alarmAction_dismiss), PendingIntent.getBroadcast(context, 2, AlarmIntents.instance.createDismissIntent(test), 0));
      return builder.build();
   }

   /**
    * Works like buildAlarm but without an Alarm: the text is the current time, formatted with the
    * override, and the alarm screen gets id -1.
    */
   public static final Notification buildDefaultAlarm(Context context, String timeFormatOverride, boolean test, boolean showSnooze) {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alarm");
      String title = context.getString(R.string.alarm);
      builder.setContentTitle(title);
      builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
      builder.setContentText(TimeFormatKt.formatTime(System.currentTimeMillis(), timeFormatOverride));
      builder.setSound(null);
      builder.setOngoing(false);
      builder.setColor(ColorResolver.resolveColor(context, R.color.colorPrimaryDark));
      builder.setColorized(true);
      builder.setSmallIcon(PremiumKt.isWakey() ? R.drawable.ic_notification : R.drawable.ic_alarm_black_24dp);
      builder.setAutoCancel(true);
      Intent intent = new Intent(context, PremiumKt.isWakey() ? WakeyAlarmActivity.class : MinimalAlarmActivity.class);
      // The action is -1, the same as the id extra, so matching still works through the action as
      // it does in buildAlarm.
      intent.setAction(String.valueOf(-1));
      intent.putExtra("isTest", test);
      intent.putExtra("id", -1);
      if (!test) {
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }
      builder.setContentIntent(PendingIntent.getActivity(context, 8, intent, PendingIntent.FLAG_UPDATE_CURRENT));
      builder.setFullScreenIntent(PendingIntent.getActivity(context, 8, intent, PendingIntent.FLAG_UPDATE_CURRENT), true);
      if (showSnooze) {
         builder.addAction(0, context.getString(R.string.alarmAction_snooze), PendingIntent.getBroadcast(context, 4, AlarmIntents.instance.createSnoozeIntent(test), 0));
      }
      builder.addAction(0, context.getString(R.string.alarmAction_dismiss), PendingIntent.getBroadcast(context, 2, AlarmIntents.instance.createDismissIntent(test), 0));
      return builder.build();
   }

   /**
    * Power-nap variant with its own title and icon. The text is the current time, and the action
    * and extra carry -12345. Its small icon does not depend on isWakey.
    */
   public static final Notification buildPowernapAlarm(Context context, String timeFormatOverride, boolean test, boolean showSnooze) {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alarm");
      String title = context.getString(R.string.notification_powernap_alarm);
      builder.setContentTitle(title);
      builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
      builder.setContentText(TimeFormatKt.formatTime(System.currentTimeMillis(), timeFormatOverride));
      builder.setSound(null);
      builder.setOngoing(false);
      builder.setColor(ColorResolver.resolveColor(context, R.color.colorPrimaryDark));
      builder.setColorized(true);
      builder.setSmallIcon(R.drawable.ic_powernap_primary_24dp);
      builder.setAutoCancel(true);
      Intent intent = new Intent(context, PremiumKt.isWakey() ? WakeyAlarmActivity.class : MinimalAlarmActivity.class);
      intent.setAction(String.valueOf(-12345));
      intent.putExtra("isTest", test);
      intent.putExtra("id", -12345);
      if (!test) {
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }
      builder.setContentIntent(PendingIntent.getActivity(context, 8, intent, PendingIntent.FLAG_UPDATE_CURRENT));
      builder.setFullScreenIntent(PendingIntent.getActivity(context, 8, intent, PendingIntent.FLAG_UPDATE_CURRENT), true);
      if (showSnooze) {
         builder.addAction(0, context.getString(R.string.alarmAction_snooze), PendingIntent.getBroadcast(context, 4, AlarmIntents.instance.createSnoozeIntent(test), 0));
      }
      builder.addAction(0, context.getString(R.string.alarmAction_dismiss), PendingIntent.getBroadcast(context, 2, AlarmIntents.instance.createDismissIntent(test), 0));
      return builder.build();
   }

   /**
    * A minimal notification with only the channel's title, colorPrimary and the app icon. It has
    * no text, intent or actions.
    */
   public static final Notification buildChannelNotification(Context context) {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alarm");
      builder.setContentTitle(context.getString(R.string.notificationChannel_alarms));
      builder.setSound(null);
      builder.setOngoing(false);
      builder.setColor(ColorResolver.resolveColor(context, R.color.colorPrimary));
      builder.setColorized(true);
      builder.setSmallIcon(R.drawable.ic_notification);
      builder.setAutoCancel(true);
      return builder.build();
   }

}
