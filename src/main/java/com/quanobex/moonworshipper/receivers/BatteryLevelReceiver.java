package com.quanobex.moonworshipper.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.analytics.events.BatteryMonitorEvent;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Records battery percentages from broadcasts and reports them as one analytics event. -1 marks a
 * level that has not been recorded yet.
 */
public final class BatteryLevelReceiver extends BroadcastReceiver {
    private final double unsetValue;
    private double endLevel;
    private double startLevel;

    public BatteryLevelReceiver() {
        double unset = -1.0d;
        this.unsetValue = unset;
        this.startLevel = unset;
        this.endLevel = unset;
    }

    /**
     * Reports only when a start level was recorded. A missing end level takes the start value.
     * Failures are logged and not rethrown, and the receiver is returned so calls can be chained.
     */
    public final BatteryLevelReceiver sendBatteryEvent(LocationActivity locationActivity) {
        Intrinsics.checkNotNullParameter(locationActivity, "activity");
        try {
            double start = this.startLevel;
            double unset = this.unsetValue;
            // Any real reading is >= 0, so this is true only after onReceive has stored a level.
            if (start > unset) {
                if (this.endLevel == unset) {
                    this.endLevel = start;
                }
                locationActivity.getApp().getAnalytics().track(new BatteryMonitorEvent(locationActivity, this.startLevel, this.endLevel));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        double percent;
        if (intent != null) {
            try {
                // Missing extras default to -1, which the check below turns into the unset value.
                double level = (double) intent.getIntExtra("level", (int) this.unsetValue);
                double scale = (double) intent.getIntExtra("scale", (int) this.unsetValue);
                double unset = this.unsetValue;
                // Battery level in percent, or unset when the extras are missing
                if (level < 0.0d || scale <= 0.0d) {
                    percent = unset;
                } else {
                    // Example: level 45 with scale 50 gives 90.0 percent.
                    percent = (level * 100.0d) / scale;
                }
                // The start level is stored only while it is still unset, so the first valid
                // reading fills both; every later one moves the end level.
                if (percent >= 0.0d) {
                    if (this.startLevel == unset) {
                        this.startLevel = percent;
                    }
                    this.endLevel = percent;
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }
}
