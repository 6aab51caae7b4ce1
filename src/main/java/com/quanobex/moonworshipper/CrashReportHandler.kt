/*
 * Forwards each ANR error from the watchdog to the error logger as an exception.
 */
package com.quanobex.moonworshipper

import com.github.anrwatchdog.ANRError
import com.github.anrwatchdog.ANRWatchDog
import com.quanobex.moonworshipper.crashlog.ErrorLogger

object CrashReportHandler : ANRWatchDog.ANRListener {
    override fun onAppNotResponding(exception: ANRError) {
        ErrorLogger.logException(exception)
    }
}
