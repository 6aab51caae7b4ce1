/*
 * Marks activities that track the battery level. The shared helper registers a fresh
 * BatteryLevelReceiver for ACTION_BATTERY_CHANGED and keeps it on the activity. Later it sends one
 * battery event and unregisters the same receiver. Both methods do nothing for an activity that
 * does not implement this interface.
 */
package com.quanobex.moonworshipper.hooks;

import android.content.Intent;
import android.content.IntentFilter;

import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.receivers.BatteryLevelReceiver;

public interface BatteryReceiverHook {

   public static final BatteryReceiverHook.BatteryReceiverHelper helper = BatteryReceiverHook.BatteryReceiverHelper.INSTANCE;

   public static final class BatteryReceiverHelper {
      static final BatteryReceiverHook.BatteryReceiverHelper INSTANCE = new BatteryReceiverHook.BatteryReceiverHelper();

      private BatteryReceiverHelper() {
      }

      /**
       * Must follow registerBatteryReceiver, since it reads the receiver that call stored. A null
       * receiver means nothing was registered, so the step is skipped.
       */
      public final void unregisterBatteryReceiver(LocationActivity activity) {
         if (activity instanceof BatteryReceiverHook) {
            BatteryLevelReceiver receiver = activity.getBatteryReceiver();
            if (receiver != null) {
               // The event is sent before unregistering, while the stored receiver is still in
               // place.
               receiver.sendBatteryEvent(activity);
               activity.unregisterReceiver(receiver);
            }
         }

      }

      public final void registerBatteryReceiver(LocationActivity activity) {
         if (activity instanceof BatteryReceiverHook) {
            // A new receiver is stored first, so unregisterBatteryReceiver later finds this exact
            // instance. ACTION_BATTERY_CHANGED is sticky, so the current battery state is
            // delivered right after registration.
            activity.setBatteryReceiver(new BatteryLevelReceiver());
            activity.registerReceiver(activity.getBatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
         }

      }
   }
}
