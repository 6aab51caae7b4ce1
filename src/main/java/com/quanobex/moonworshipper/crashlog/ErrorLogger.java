/*
 * Sends log messages and exceptions to Firebase Crashlytics only while the static enabled flag is
 * true, which starts false; logException prints the stack trace locally either way.
 */
package com.quanobex.moonworshipper.crashlog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ErrorLogger {

    public static boolean enabled = false;

    public static void log(String msg) {

        if (enabled) FirebaseCrashlytics.getInstance().log(msg);
    }

    public static void logException(Throwable e) {

        e.printStackTrace();

        if (enabled) FirebaseCrashlytics.getInstance().recordException(e);
    }
}
