/*
 * Starts or stops the device vibrator, doing nothing on hardware without one.
 */
package com.quanobex.moonworshipper.contextutil;

import android.content.Context;
import android.os.Vibrator;

import com.quanobex.moonworshipper.crashlog.ErrorLogger;

public class VibratorUtils {
    public static void vibrate(Context context, long durationMs) {
        // Any exception while vibrating is logged through ErrorLogger instead of reaching the
        // caller.
        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null && v.hasVibrator()) {
                // The call returns right away while the vibration runs for durationMs.
                v.vibrate(durationMs);
            }
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public static void cancelVibration(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            v.cancel();
        }
    }
}
