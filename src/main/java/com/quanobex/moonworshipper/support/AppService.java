/*
 * Abstract base for the app's services that gives them the App instance, resolved from the
 * service's base context.
 */
package com.quanobex.moonworshipper.support;

import android.app.Service;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.contextutil.ContextExtensionsKt;

import org.jetbrains.annotations.NotNull;

abstract public class AppService extends Service {

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @NotNull
    protected final App getApp() {
        return ContextExtensionsKt.getApp(getBaseContext());
    }
}
