/*
 * Sets up analytics for a normal, unlocked run. It reads the user's analytics opt-in preference
 * and builds a local dispatcher that is switched on or off by that choice. It then installs on the
 * app an Analytics instance that feeds both that dispatcher and a FirebaseDispatcher, registers an
 * ErrorReporter, turns ErrorLogger on and records StarterMode.Default on the app.
 */
package com.quanobex.moonworshipper.analytics.impl;

import android.content.Context;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.analytics.ErrorReporter;
import com.quanobex.moonworshipper.analytics.FirebaseDispatcher;
import com.quanobex.moonworshipper.analytics3.Starter;
import com.quanobex.moonworshipper.analytics3.StarterMode;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;
import com.quanobex.moonworshipper.settings2.AnalyticsOptInSetting;

import kotlin.jvm.internal.Intrinsics;

import lib.analytics.core.Analytics;
import lib.analytics.core.Dispatcher;
import lib.analytics.core.dispatchers.DefaultDispatcher;

public final class DefaultStarter implements Starter {

    private final Context context;

    public DefaultStarter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void start() {
        App app = App.from(context);
        boolean optedIn = app.getPreferences().readBoolean(new AnalyticsOptInSetting());
        Dispatcher dispatcher = new DefaultDispatcher(context);
        // The opt-in gates only this dispatcher; the FirebaseDispatcher created below gets no
        // setEnabled call here.
        dispatcher.setEnabled(optedIn);
        dispatcher.setVerbose(false);
        app.setAnalytics(new Analytics(dispatcher, new FirebaseDispatcher(context)));
        app.getAnalytics().register(new ErrorReporter());
        ErrorLogger.enabled = true;
        app.setInitiatedAnalytics(StarterMode.Default);
    }
}
