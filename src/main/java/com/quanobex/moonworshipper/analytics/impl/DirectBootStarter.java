/*
 * Sets up analytics while the device user is still locked. The app gets an Analytics instance fed
 * only by a DefaultDispatcher, with no opt-in read and no Firebase dispatcher. An ErrorReporter is
 * registered, ErrorLogger is switched off and StarterMode.DirectBoot is recorded on the app.
 */
package com.quanobex.moonworshipper.analytics.impl;

import android.content.Context;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.analytics.ErrorReporter;
import com.quanobex.moonworshipper.analytics3.Starter;
import com.quanobex.moonworshipper.analytics3.StarterMode;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import kotlin.jvm.internal.Intrinsics;

import lib.analytics.core.Analytics;
import lib.analytics.core.dispatchers.DefaultDispatcher;

public final class DirectBootStarter implements Starter {

    private final Context context;

    public DirectBootStarter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void start() {
        App app = App.from(context);
        DefaultDispatcher dispatcher = new DefaultDispatcher(context);
        app.setAnalytics(new Analytics(dispatcher));
        app.getAnalytics().register(new ErrorReporter());
        // ErrorLogger.enabled is a static field, so this value holds process-wide until something
        // assigns it again.
        ErrorLogger.enabled = false;
        app.setInitiatedAnalytics(StarterMode.DirectBoot);
    }
}
