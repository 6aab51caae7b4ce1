/*
 * Turns battery broadcasts into percentages and reports the first and latest valid ones as one
 * analytics event. onReceive fills the start level from the first valid reading and moves the end
 * level on each valid reading. sendBatteryEvent, called later with the activity, sends both levels
 * once any reading has arrived. Levels are not cleared after sending.
 */
package com.quanobex.moonworshipper.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.analytics.events.BatteryMonitorEvent;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import kotlin.jvm.internal.Intrinsics;

public final class BatteryLevelReceiver extends BroadcastReceiver {
    /**
     * -1 marks a level with no reading; real percentages are never negative.
     */
    private final double unsetValue;
    private double endLevel;
    private double startLevel;

    public BatteryLevelReceiver() {
        this.unsetValue = -1.0d;
        this.startLevel = unsetValue;
        this.endLevel = unsetValue;
    }

    /**
     * Sends nothing before a valid reading; tracking failures are logged, not rethrown, and the
     * receiver is returned for chaining.
     */
    public final BatteryLevelReceiver sendBatteryEvent(LocationActivity locationActivity) {
        Intrinsics.checkNotNullParameter(locationActivity, "activity");
        try {
            if (this.startLevel > this.unsetValue) {
                if (this.endLevel == this.unsetValue) {
                    this.endLevel = this.startLevel;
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
                // Missing extras fall back to -1, the unset value cast to int, which the check
                // below turns into no reading.
                double level = intent.getIntExtra("level", (int) this.unsetValue);
                double scale = intent.getIntExtra("scale", (int) this.unsetValue);
                // Battery level in percent, or unset when the extras are missing
                if (level < 0.0d || scale <= 0.0d) {
                    percent = this.unsetValue;
                } else {
                    // E.g. level 45 with scale 50 gives 90.0; a zero scale is caught above, so
                    // there is no division by zero.
                    percent = (level * 100.0d) / scale;
                }
                // The start level is stored only while it is still unset, so the first valid
                // reading fills both; every later one moves the end level.
                if (percent >= 0.0d) {
                    if (this.startLevel == this.unsetValue) {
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
