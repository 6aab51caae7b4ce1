package com.quanobex.moonworshipper.alarm.wakeup;

import android.content.Context;
import android.os.PowerManager;

import java.util.concurrent.TimeUnit;

public class WakeLockManager {

    /**
     * Only one lock exists at a time; null means none was acquired or it has been released.
     */
    private static PowerManager.WakeLock wakeLock;


    /**
     * Acquires the alarm wake lock for at most one hour. Does nothing if it is already acquired.
     *
     * @param context context used to reach the power service
     */
    public static void acquireWakeLock(Context context) {
        if (wakeLock != null)
            return;

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.PARTIAL_WAKE_LOCK, "wakey:alarmlock");
        // The one-hour timeout lets the lock lapse even if releaseWakeLock is never called.
        wakeLock.acquire(TimeUnit.HOURS.toMillis(1));
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            // The timeout may already have released the lock, so release only while it is still
            // held.
            if (wakeLock.isHeld())
                wakeLock.release();
            // Cleared in every case so the next acquire builds a fresh lock.
            wakeLock = null;
        }
    }
}
