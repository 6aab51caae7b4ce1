/*
 * Starts RingtonePickerActivity with request code 64 after storing the ringtone source in the
 * static RingtoneFactory.current, because the source is not put on the intent. launchForAlarm also
 * passes the alarm id as the id extra.
 */
package com.quanobex.moonworshipper.ui.ringtones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource;

public class RingtonePickerLauncher {

    public static void launch(Context context, RingtoneSource source) {
        RingtoneFactory.current = source;
        // The context must be an Activity, because the cast on the next line throws
        // ClassCastException otherwise.
        Intent intent = new Intent(context, RingtonePickerActivity.class);
        ((Activity) context).startActivityForResult(intent, 64);
    }

    public static void launchForAlarm(LocationActivity context, Alarm alarm, String defaultRingtone, String defaultRingtoneType) {
        RingtoneFactory.current = RingtoneFactory.create(context, alarm, defaultRingtone, defaultRingtoneType);
        Intent intent = new Intent(context, RingtonePickerActivity.class);
        intent.putExtra("id", alarm.getId());
        context.startActivityForResult(intent, 64);
    }

}
