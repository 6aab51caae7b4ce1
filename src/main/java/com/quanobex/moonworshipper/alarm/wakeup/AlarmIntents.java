/*
 * Builds the intents for alarm events. Alarm, pre-dismiss and pre-alarm-notification intents name
 * a specific receiver class and carry the alarm id twice: as the action string and as an "id"
 * extra. Dismiss and snooze intents are implicit broadcasts named only by their action and carry a
 * test flag. All callers go through the single shared instance.
 */
package com.quanobex.moonworshipper.alarm.wakeup;

import android.content.Context;
import android.content.Intent;

import com.quanobex.moonworshipper.alarm.AlarmBroadcastReceiver;
import com.quanobex.moonworshipper.receivers.PreAlarmNotificationReceiver;
import com.quanobex.moonworshipper.receivers.PreDismissAlarmBroadcast;

/**
 * Creates the Intents used to broadcast alarm events to other parts of the application.
 */
public final class AlarmIntents {
    //region singleton
    private AlarmIntents(){}

    public static final AlarmIntents instance = new AlarmIntents();
    //endregion

    //region creation
    public final Intent createAlarmIntent(Context context, int id, int destroyedAlarmCount) {
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        // Using the id as the action keeps intents for different alarms distinct under
        // Intent.filterEquals, which ignores extras. AlarmIdReader parses this action before it
        // falls back to the extra.
        intent.setAction(String.valueOf(id));
        intent.putExtra("id", id);
        intent.putExtra("isDestroyedAlarm", destroyedAlarmCount);
        return intent;
    }

    public final Intent createDismissIntent(boolean isTest) {
        // This action matches one of the two that DismissSnoozeReceiver's filter registers.
        return new Intent("action.dismiss").putExtra("isTest", isTest);
    }

    public final Intent createPreDismissIntent(Context context, int id) {
        Intent intent = new Intent(context, PreDismissAlarmBroadcast.class);
        intent.setAction(String.valueOf(id));
        intent.putExtra("id", id);
        return intent;
    }

    public final Intent createPreAlarmNotificationIntent(Context context, int id) {
        Intent intent = new Intent(context, PreAlarmNotificationReceiver.class);
        intent.setAction(String.valueOf(id));
        intent.putExtra("id", id);
        return intent;
    }

    public final Intent createSnoozeIntent(boolean isTest) {
        // Only the snooze intent sets the notification extra.
        return new Intent("action.snooze").putExtra("isTest", isTest).putExtra("notification", true);
    }
    //endregion
}
