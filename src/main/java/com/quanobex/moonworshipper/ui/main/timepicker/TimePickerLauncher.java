/*
 * Starts the time picker activity for a result with request code 256. It is either prefilled with
 * an existing alarm's id, time and weekdays, or, through showPickerNow, opened at the current time
 * with id -1 and an empty weekday map. The value of the time format override is passed through in
 * both cases.
 */
package com.quanobex.moonworshipper.ui.main.timepicker;

import android.content.Intent;

import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.settings2.TimeFormatSetting;
import com.quanobex.moonworshipper.ui.dialogs.TimePickerActivityV2;

import java.util.HashMap;

import org.joda.time.DateTime;

/**
 * Opens the time picker screen
 */
public final class TimePickerLauncher {

    public static final TimePickerLauncher instance = new TimePickerLauncher();

    private TimePickerLauncher() {
    }

    public final void showPicker(LocationActivity activity,
                                 TimeFormatSetting timeFormatOverride,
                                 int alarmId,
                                 int hourOfDay,
                                 int minute,
                                 HashMap<String, Boolean> weekdays) {

        Intent intent = TimePickerActivityV2.Companion.createIntent(activity, alarmId, hourOfDay, minute,
                timeFormatOverride.getValue(), weekdays);
        // The result comes back to the activity's onActivityResult under request code 256, so that
        // handler must check this same number.
        activity.startActivityForResult(intent, 256);
    }

    public final void showPickerNow(LocationActivity activity, TimeFormatSetting timeFormatOverride) {

        DateTime now = DateTime.now();
        // The time comes from DateTime.now() in the default time zone, so at 07:45 the picker
        // opens at hour 7, minute 45, and id -1 marks it as not tied to an existing alarm.
        Intent intent = TimePickerActivityV2.Companion.createIntent(activity, -1, now.getHourOfDay(), now.getMinuteOfHour(),
                timeFormatOverride.getValue(), new HashMap<String, Boolean>());
        activity.startActivityForResult(intent, 256);
    }
}
