/*
 * Sets an alarm's ringtone type and URI and saves the alarm; after a successful save it sends a
 * local "action.alarms_registration_complete" broadcast within the process. An id of -1 means the
 * last edited alarm id stored in preferences is used instead, and if that is also -1 the method
 * throws before loading. Save errors are only logged.
 */
package com.quanobex.moonworshipper.ui.main.actions;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.alarm2.AlarmStore.AlarmCallback;
import com.quanobex.moonworshipper.alarm2.AlarmStore.ErrorListener;
import com.quanobex.moonworshipper.prefs.LastEditedAlarmIdPref;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;

/**
 * Updates alarm with new ringtone
 */
public final class AlarmRingtoneSetter {

    public static void apply(final Context context, int alarmId, final Uri ringtoneUri, final String ringtoneType) {

        final App app = App.from(context);

        // For example, apply(context, -1, uri, type) reads LastEditedAlarmIdPref, say 7, and then
        // loads alarm 7.
        int lastId = alarmId == -1 ? app.getPreferences().readInt(new LastEditedAlarmIdPref()) : alarmId;

        if (lastId == -1) {
            throw new IllegalStateException("alarm id is illegal after preferences fallback - should be a super extreme case");
        }

        app.getAlarmRepositoryWrapper().loadAlarm(lastId, new AlarmCallback() {
            @Override
            public void onAlarmLoaded(Alarm alarm) {

                alarm.setRingtoneType(ringtoneType);
                // ringtoneUri must not be null, because toString is called on it here, after the
                // alarm has already loaded.
                alarm.setRingtoneUri(ringtoneUri.toString());

                app.getAlarmRepositoryWrapper().saveAlarm(alarm, new ErrorListener() {
                    @Override
                    public void onError(Exception e) {

                        ErrorLogger.logException(e);
                    }

                    @Override
                    public void onSuccess() {

                        // The broadcast is sent only from onSuccess, so listeners never hear of a
                        // save that failed.
                        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action.alarms_registration_complete"));
                    }
                });
            }
        });
    }
}
