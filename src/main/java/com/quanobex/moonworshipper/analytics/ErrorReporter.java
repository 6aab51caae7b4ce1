/*
 * Passes each exception that the analytics library reports through its handler to
 * ErrorLogger.logException, after a Kotlin null check.
 */
package com.quanobex.moonworshipper.analytics;

import lib.analytics.core.Analytics;

import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorReporter implements Analytics.ExceptionHandler {
    @Override
    public void onException(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        ErrorLogger.logException(e);
    }
}
