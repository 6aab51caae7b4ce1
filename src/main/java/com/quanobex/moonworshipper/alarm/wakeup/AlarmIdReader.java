package com.quanobex.moonworshipper.alarm.wakeup;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads the alarm id from an intent's action or from its extras.
 */
public final class AlarmIdReader {


    /**
     * Retrieve the Id of the passed intent
     *
     * @param intent intent carrying the alarm id, may be null
     * @return alarm id, or -1 if there is none
     * @throws RuntimeException if the alarm id cannot be read
     */
    public static final int getAlarmId(Intent intent) {
        try {
            Integer id = null;

            if (intent != null) {
                if (intent.getAction() != null) {
                    // The action is checked first; alarm intents set it to the id as a decimal
                    // string, e.g. "7". A non-numeric action throws here.
                    id = Integer.parseInt(intent.getAction());
                } else {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // getInt returns 0 when the "id" extra is absent, so such a bundle yields
                        // 0, not -1.
                        id = bundle.getInt("id");
                    }
                }

                if (id != null) return id;
            }
        } catch (Exception e) {
            // Any read failure, such as an unparsable action, surfaces as an unchecked exception.
            throw new RuntimeException("Alarm ID shouldn't be null", e);
        }
        return -1;
    }
}
