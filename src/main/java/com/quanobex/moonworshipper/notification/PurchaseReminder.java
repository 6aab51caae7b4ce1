/*
 * Posts one purchase reminder, only in the Wakey build and only for a non-null context. Both
 * stored timestamps must be later than a cutoff 30 days back, and the product holder must allow a
 * purchase. Each timestamp is refreshed from the app preferences just before it is checked. After
 * posting, the current time is saved as the last reminder time, and the next call checks against
 * that value.
 */
package com.quanobex.moonworshipper.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.analytics.events.PurchaseEvent;
import com.quanobex.moonworshipper.contextutil.ColorResolver;
import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.prefs.FirstLaunchTimestampPref;
import com.quanobex.moonworshipper.prefs.LastPurchaseNotificationTimestampPref;
import com.quanobex.moonworshipper.ui.ringtones.PurchaseRingtonesActivity;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

final public class PurchaseReminder {
   public static final void postReminder(Context context) {
      if(!PremiumKt.isWakey()) {
         return;
      }
      if(context != null) {
         App app = App.from(context);
         // For example, with now at day 100 in milliseconds, the cutoff is day 70.
         long after = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30);
         FirstLaunchTimestampPref firstLaunchTimestampPref = new FirstLaunchTimestampPref();
         // requireNonNull throws NullPointerException if the refreshed pref still holds no value.
         app.getPreferences().refresh(firstLaunchTimestampPref);
         Long firstLaunchTimestamp = (firstLaunchTimestampPref).getValue();
         Objects.requireNonNull(firstLaunchTimestamp);
         // True when the first launch is later than the cutoff, e.g. a first launch at day 80
         // against a cutoff at day 70.
         boolean isAfterFirstLaunch = (firstLaunchTimestamp.longValue() > after);

         LastPurchaseNotificationTimestampPref lastPurchaseNotificationTimestampPref = new LastPurchaseNotificationTimestampPref();
         app.getPreferences().refresh(lastPurchaseNotificationTimestampPref);
         Long lastPurchaseNotificationTimestamp = lastPurchaseNotificationTimestampPref.getValue();
         Objects.requireNonNull(lastPurchaseNotificationTimestamp);
         boolean isAfterLastNotification = (lastPurchaseNotificationTimestamp.longValue() > after);

         // Returns unless both timestamps are later than the cutoff. For example, a last reminder
         // at day 60 against a cutoff at day 70 stops here.
         if (!isAfterFirstLaunch || !isAfterLastNotification) {
            return;
         }

         if (app.getProductHolder().canPurchase()) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);

            Intent intent = PurchaseRingtonesActivity.createIntent(context, PurchaseEvent.PurchaseRoute.Notification);
            // The buy-now action uses request code 24 and the tap uses 10, so they are separate
            // PendingIntents over the same intent.
            PendingIntent purchasePending = PendingIntent.getActivity(context, 24, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "purchase_reminder");

            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setColor(ColorResolver.resolveColor(context,R.color.colorPrimary));
            builder.setContentTitle( context.getString(R.string.dialog_wakeyPurchase_title));
            builder.setContentText(context.getString(R.string.dialog_wakeyPurchase_content));
            // The collapsed line and the expanded big text show the same description string.
            NotificationCompat.BigTextStyle purchaseDescription = new NotificationCompat.BigTextStyle();
            purchaseDescription.bigText(context.getString(R.string.dialog_wakeyPurchase_content));
            builder.setStyle(purchaseDescription);
            builder.setContentIntent(PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            builder.addAction(0,context.getString(R.string.dialog_inAppPurchase_buyNow), purchasePending);
            builder.setOngoing(false);
            builder.setColorized(true);
            builder.setAutoCancel(true);

            // The fixed id -400 means a new reminder replaces one still on screen. The timestamp
            // is saved only after notify, and only when a purchase was possible.
            manager.notify(-400, builder.build());
            app.getPreferences().save(new LastPurchaseNotificationTimestampPref(System.currentTimeMillis()));
         }
      }

   }
}
