/*
 * Unchecked exception for devices below the supported Android level, plus a guard whose
 * requireLollipop throws it when the device API level is under Lollipop (21). The message embeds
 * the release name and SDK number read when the exception is constructed.
 */
package com.quanobex.moonworshipper.errors;

import android.annotation.SuppressLint;
import android.os.Build;

public final class UnsupportedDeviceException extends IllegalStateException {

    public UnsupportedDeviceException() {
        super("Wakey should not run on Android V" + Build.VERSION.RELEASE + " / API " + Build.VERSION.SDK_INT);
    }

    /**
     * The private ApiGuard constructor makes this the only instance.
     */
    public static final ApiGuard guard = new ApiGuard();

    public static final class ApiGuard {

        private ApiGuard() {
        }

        @SuppressLint("ObsoleteSdkInt")
        public final void requireLollipop() {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                throw new UnsupportedDeviceException();
            }
        }
    }
}
