/*
 * Returns true only when the system setting keyed "firebase.test.lab" exists and its text is
 * exactly "true"; a missing setting gives false.
 */
package com.quanobex.moonworshipper.contextutil;

import android.content.Context;
import android.provider.Settings;

public class TestLabUtils {
    public static boolean isTestLab(Context context) {
        String testLabSetting = Settings.System.getString(context.getContentResolver(), "firebase.test.lab");
        return testLabSetting != null && testLabSetting.contentEquals("true");
    }
}
