/*
 * Builds the notification for the registration channel "regitration_service". It shows a title and
 * opens MainActivity when tapped.
 */
package com.quanobex.moonworshipper.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.contextutil.ColorResolver;
import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.ui.main.MainActivity;

/**
 * Builds the notification for the registration service, opening the main screen when clicked.
 */
public final class RegistrationNotification {

   public static final Notification buildNotification(Context context) {
      // On Android 8 and later, the notification is shown only if a channel with exactly this id
      // exists for the app.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "regitration_service");
      builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
      builder.setContentTitle(context.getString(R.string.notificationTitle_registration));
      builder.setOngoing(false);
      builder.setColor(ColorResolver.resolveColor(context, R.color.colorPrimary));
      builder.setColorized(true);
      // The small icon depends on the build: the app icon for Wakey, a generic alarm icon
      // otherwise.
      builder.setSmallIcon(PremiumKt.isWakey() ? R.drawable.ic_notification : R.drawable.ic_alarm_black_24dp);
      // Flag 0 reuses any existing PendingIntent with the same intent and request code 10 without
      // replacing its extras. Auto-cancel is never set here, so tapping leaves the notification in
      // place.
      builder.setContentIntent(PendingIntent.getActivity(context, 10, MainActivity.Companion.createIntent(context), 0));
      return builder.build();
   }
}
