/*
 * Turns the dismiss and snooze broadcasts built by AlarmIntents into calls on an
 * AlarmActionListener, always with the Notification origin. Register it using the filter from
 * createIntentFilter. A null intent, a missing action or any other action makes no call.
 */
package com.quanobex.moonworshipper.alarm.wakeup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

public final class DismissSnoozeReceiver extends BroadcastReceiver {

    private final AlarmActionListener callback;

    public DismissSnoozeReceiver(final @NonNull AlarmActionListener callback) {
        super();
        this.callback = callback;
    }

    public final IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.dismiss");
        filter.addAction("action.snooze");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent or a missing extra counts as not a test.
        boolean isTest = intent != null && intent.getBooleanExtra("isTest", false);

        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        if (action != null)
            switch (action) {
                case "action.snooze":
                    callback.onSnooze(AlarmOrigin.Notification, isTest);
                    break;
                case "action.dismiss":
                    callback.onDismiss(AlarmOrigin.Notification, isTest);
                    break;
            }
    }
}
