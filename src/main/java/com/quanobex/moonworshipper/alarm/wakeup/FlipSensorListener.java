/*
 * Watches accelerometer z readings for the phone turning over. When a turn ends face down, it runs
 * the flip action the callback supplies: "1" dismisses, "2" snoozes, and "0" or any other value
 * does nothing. A change of sign in z against the stored reference must be seen on 10 readings in
 * a row before it counts. A reading with the old sign in between resets the count and becomes the
 * new reference.
 */
package com.quanobex.moonworshipper.alarm.wakeup;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import androidx.annotation.NonNull;

public final class FlipSensorListener implements SensorEventListener {

    public interface FlipCallback {
        String getFlipAction();

        void onDismiss();

        void onSnooze();
    }

    private final FlipCallback callback;
    /**
     * Fixed at 10 opposite-sign readings in a row; the constructor ignores the context.
     */
    private final int flipThreshold;

    private float lastValue;

    private int flipCount;

    public FlipSensorListener(final @NonNull Context context, final @NonNull FlipCallback callback) {
        this.callback = callback;

        this.flipThreshold = 10;
    }

    @Override
    public void onSensorChanged(final @NonNull SensorEvent event) {
        final Sensor sensor = event.sensor;
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float currentValue = event.values[2];
            // A stored 0 means there is no reference yet, so this reading becomes the reference
            // and counts nothing. A z of exactly 0 leaves the listener unseeded again.
            if (lastValue == 0) {
                lastValue = currentValue;
                return;
            }

            // A negative product means the signs differ. For example, a reference of 9.8 and a
            // current reading of -9.5 give -93.1, one step toward the threshold. The reference
            // keeps the old sign until the count reaches 10.
            if ((lastValue * currentValue) < 0) {
                flipCount++;

                if (flipCount == flipThreshold) {
                    lastValue = currentValue;
                    flipCount = 0;
                    handleFlip(currentValue);
                }
            } else {
                // A same-sign reading after a partial run restarts counting from this reading;
                // with no run in progress the old reference is kept.
                if (flipCount > 0) {
                    lastValue = currentValue;
                    flipCount = 0;
                }
            }
        }
    }

    // Only a flip that ends face down (negative z) triggers the configured action.
    private void handleFlip(final float z) {
        if (z > 0) {
        } else if (z < 0) {
            final String action = callback.getFlipAction();
            if (action != null) {
                switch (action) {
                    case "0":
                        break;
                    case "1":
                        callback.onDismiss();
                        break;
                    case "2":
                        callback.onSnooze();
                        break;
                }
            }

        }
    }

    @Override
    public void onAccuracyChanged(final @NonNull Sensor sensor, final int i) {

    }
}
