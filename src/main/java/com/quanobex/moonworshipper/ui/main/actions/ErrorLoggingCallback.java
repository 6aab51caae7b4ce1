/*
 * Save listener that hands any error to ErrorLogger and ignores success; its constructor is
 * package-private, so only classes in this package create it.
 */
package com.quanobex.moonworshipper.ui.main.actions;

import com.quanobex.moonworshipper.alarm2.AlarmStore.ErrorListener;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;

public final class ErrorLoggingCallback implements ErrorListener {

    ErrorLoggingCallback() {
    }

    @Override
    public void onError(Exception e) {

        ErrorLogger.logException(e);
    }

    @Override
    public void onSuccess() {
    }
}
