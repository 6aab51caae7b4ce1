/*
 * Forwards every received broadcast to a LocationActivity's updateState, holding the activity only
 * through a weak reference so that the receiver does not keep it from being garbage collected.
 */
package com.quanobex.moonworshipper.remoteconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import com.quanobex.moonworshipper.activity.LocationActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Refreshes the weakly held activity whenever a broadcast is received.
 */

public final class ActivityRefreshReceiver extends BroadcastReceiver {
    private WeakReference<LocationActivity> activityRef;

    @Override
    public void onReceive(Context context, Intent intent) {

        // get() returns null once the activity has been collected, and the broadcast is then
        // ignored.
        LocationActivity activity = activityRef.get();

        if (activity != null) {
            activity.updateState();
        }

    }

    public ActivityRefreshReceiver(@NotNull LocationActivity activity) {
        this.activityRef = new WeakReference<LocationActivity>(activity);
    }
}
