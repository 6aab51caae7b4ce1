package com.quanobex.moonworshipper

import com.quanobex.moonworshipper.crashlog.ErrorLogger

/**
 * Registered in App.onCreate; hands every exception it receives to ErrorLogger.
 */
object CrashReportHandler : d.b.a.b_2.f_2 {
    override fun a(exception: d.b.a.a) {
        ErrorLogger.logException(exception)
    }
}
