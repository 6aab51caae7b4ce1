package com.quanobex.moonworshipper.analytics;

import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes every reported exception on to ErrorLogger.
 */
public final class ErrorReporter implements d.g.a.a.a_2 {
    @Override
    public void a(Exception e) {
        // A null exception throws here.
        Intrinsics.checkNotNullParameter(e, "e");
        ErrorLogger.logException(e);
    }
}
