package com.quanobex.moonworshipper.receivers;

import android.content.Intent;

import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads an alarm id from an Intent.
 */
public final class AlarmIdUtils {
    // The alarm id is carried in the action when present, otherwise in the "id" extra
    public static final int getAlarmId(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // -1 is returned when no id can be read.
        int alarmId = -1;
        if (intent.getAction() != null) {
            try {
                String action = intent.getAction();
                // A non-numeric action is logged and gives -1; the "id" extra is not checked in
                // that case.
                alarmId = Integer.parseInt(action);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        } else {
            alarmId = intent.getIntExtra("id", -1);
        }
        return alarmId;
    }
}
