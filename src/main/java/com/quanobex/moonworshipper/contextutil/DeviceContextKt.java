/*
 * Returns a device-protected storage context on API 24 and up, readable before user unlock; older
 * versions get the given context back.
 */
package com.quanobex.moonworshipper.contextutil;

import android.content.Context;
import android.os.Build;

public final class DeviceContextKt {

    public static final Context deviceProtectedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createDeviceProtectedStorageContext();
        }
        return context;
    }
}
