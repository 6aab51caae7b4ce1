/*
 * Declares what a repository action reports: whether it runs synchronously and which callback it
 * uses. The nested ActionHelpers holds one main-thread Handler and one executor, created once when
 * the class initialises and reached through the HELPERS constant.
 */
package com.quanobex.moonworshipper.alarm.repository.action;

import android.os.Handler;
import android.os.Looper;

import com.quanobex.moonworshipper.contextutil.ThreadPoolsKt;

import java.util.concurrent.ExecutorService;

public interface RepositoryAction<RepositoryType> {

    ActionHelpers HELPERS = ActionHelpers.INSTANCE;

    boolean isSynchronous();

    ActionCallback getCallback();

    public interface ActionCallback {

    }

    public static final class ActionHelpers {
        private static final Handler mainHandler;
        private static final ExecutorService executor;
        static final ActionHelpers INSTANCE;

        public final Handler getMainHandler() {
            return mainHandler;
        }

        public final ExecutorService getExecutor() {
            return executor;
        }

        private ActionHelpers() {
        }

        static {
            // INSTANCE is assigned before the handler and executor exist, which is harmless
            // because the private constructor reads neither field.
            INSTANCE = new ActionHelpers();
            mainHandler = new Handler(Looper.getMainLooper());
            executor = ThreadPoolsKt.getSingleThreadExecutor();
        }
    }

}
