/*
 * Reports whether the device is on external power by reading the sticky battery-changed broadcast.
 * Registering a null receiver registers nothing and only returns the last sticky intent, so the
 * call leaves no registration behind.
 */
package com.quanobex.moonworshipper.ui.nightstand;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class PowerConnectionChecker {

    public static final PowerConnectionChecker INSTANCE;

    private PowerConnectionChecker() {

    }

    public final boolean isPowered(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        // Is the device plugged into AC, USB or wireless power?
        Integer plugged = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : null;
        // A missing intent gives null. An unplugged device reports 0 and an absent extra gives -1.
        // Both fall through to false, because only the AC, USB and wireless values count.
        return (plugged != null && plugged == BatteryManager.BATTERY_PLUGGED_AC) || (plugged != null && plugged == BatteryManager.BATTERY_PLUGGED_USB) || (plugged != null && plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
    }

    static {
        INSTANCE = new PowerConnectionChecker();
    }
}
