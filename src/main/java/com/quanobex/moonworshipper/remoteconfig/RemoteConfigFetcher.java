/*
 * Initializes Firebase, sets in-app defaults and fetches Remote Config values. Once the fetch
 * succeeds and activation completes, it hands them to the app's config holder and sends a local
 * broadcast. The work runs in three stages: the synchronous setup in fetchConfig, the fetch
 * completion in FetchListener, and the activation completion in a lambda inside it. Each stage
 * catches its own exceptions, FailureListener covers a failed fetch task, and all of them go
 * through reportError. The callback is passed on only on the success path.
 */
package com.quanobex.moonworshipper.remoteconfig;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cookiebits.wakey.premium.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class RemoteConfigFetcher {

    public static final RemoteConfigFetcher INSTANCE = new RemoteConfigFetcher();

    private RemoteConfigFetcher() {
    }

    /**
     * Returns at once; results arrive later through the task listeners, so callers wait for the
     * callback rather than for this method.
     */
    public final void fetchConfig(@NotNull App app, @NotNull RemoteConfigCallback callback) {

        try {

            // Built with no options, so Firebase's default fetch settings apply.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();

            FirebaseApp.initializeApp(app);
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            config.setConfigSettings(configSettings);
            // For the keys this XML resource defines, its values are what reads return until
            // fetched values are activated.
            config.setDefaults(R.xml.remote_config_defaults);
            // 12 hours is 43,200 s, the unit fetch takes. A fetch within that window may be served
            // from the cache.
            long cacheExpiration = TimeUnit.HOURS.toSeconds(12L);

            config
                    .fetch(cacheExpiration)
                    .addOnCompleteListener(new FetchListener(config, configSettings, app, callback))
                    .addOnFailureListener(FailureListener.INSTANCE);
        } catch (Exception exception) {

            // Catches failures raised while setting up or starting the fetch; nothing is retried
            // and the callback is not passed on.
            reportError(exception);
        }
    }

    public final void reportError(@NotNull Exception e) {

        ErrorLogger.logException(new RemoteConfigException(e));
    }

    /**
     * Stateless, so one shared instance serves every fetch.
     */
    private static final class FailureListener implements OnFailureListener {
        public static final FailureListener INSTANCE = new FailureListener();

        @Override
        public final void onFailure(@NotNull Exception exception) {

            RemoteConfigFetcher.INSTANCE.reportError(exception);
        }
    }

    private static final class FetchListener implements OnCompleteListener<Void> {
        final FirebaseRemoteConfig config;
        final App app;
        final RemoteConfigCallback callback;

        @Override
        public final void onComplete(@NotNull Task<Void> task) {

            try {

                // A failed task's exception reaches reportError through FailureListener, so
                // nothing is done for it here.
                if (task.isSuccessful()) {

                    // Applied once the activation has finished, so that applyConfig reads the
                    // fetched values instead of the previous ones.
                    config.activate().addOnCompleteListener(activated -> {
                        // This lambda runs after onComplete has returned, so it needs its own try;
                        // the outer catch cannot see these errors.
                        try {
                            app.getConfigHolder().applyConfig(config, callback);

                            // Sent after applyConfig, so receivers of this action read the values
                            // already applied.
                            LocalBroadcastManager.getInstance(app)
                                    .sendBroadcast(new Intent("action.remoteConfigHolder.fetched"));
                        } catch (Exception e) {
                            RemoteConfigFetcher.INSTANCE.reportError(e);
                        }
                    });
                }
            } catch (Exception e) {
                RemoteConfigFetcher.INSTANCE.reportError(e);
            }
        }

        FetchListener(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings, App app, RemoteConfigCallback callback) {
            this.config = config;
            this.app = app;
            this.callback = callback;
        }
    }
}
