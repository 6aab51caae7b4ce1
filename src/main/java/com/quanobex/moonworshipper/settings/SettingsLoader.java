package com.quanobex.moonworshipper.settings;

import android.content.Context;
import android.os.Handler;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.settings2.RingtoneTypeSetting;
import com.quanobex.moonworshipper.settings2.RingtoneUriSetting;
import com.quanobex.moonworshipper.settings2.TimeFormatSetting;
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads four settings on the preferences executor, then notifies listeners on the handler's
 * thread.
 */
public class SettingsLoader {

    /**
     * Bound to the looper of the constructing thread, so construct this on a looper thread. Load
     * callbacks are posted there.
     */
    private final Handler handler = new Handler();

    @NotNull
    private RingtoneUriSetting generalSettings = new RingtoneUriSetting();

    @NotNull
    private RingtoneTypeSetting alarmSettings = new RingtoneTypeSetting();

    @NotNull
    private PowerNapTimestampPref wakeSettings = new PowerNapTimestampPref(0L);

    @NotNull
    private TimeFormatSetting volumeSettings = new TimeFormatSetting();

    // Default-argument bridge: bit 2 of the mask means no listener was passed
    public static void loadStuff$default(SettingsLoader loader, Context context, LoadListener listener, int mask, Object superMarker) {
        // A non-null marker means a super call, which this bridge refuses.
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadStuff");
        } else {
            // When bit 2 is set, the passed listener is ignored and null is used instead.
            if ((mask & 2) != 0) {
                listener = (LoadListener) null;
            }

            loader.load(context, listener);
        }
    }

    public interface LoadListener {

        void onLoaded();
    }

    @NotNull
    public final RingtoneTypeSetting getAlarmSettings() {
        return alarmSettings;
    }

    public final void setAlarmSettings(@NotNull RingtoneTypeSetting alarmSettings) {
        this.alarmSettings = alarmSettings;
    }

    @Nullable
    public final LoadListener getLoadListener() {
        return loadListener;
    }

    public final void setLoadListener(@Nullable LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    protected void onPreferencesLoaded(@NotNull Preferences preferences) {
    }

    @Nullable
    private LoadListener loadListener;

    public final void setLoaded(boolean loaded) {
    }

    @NotNull
    protected final Handler getHandler() {
        return handler;
    }

    public final void setGeneralSettings(@NotNull RingtoneUriSetting generalSettings) {
        this.generalSettings = generalSettings;
    }

    @NotNull
    public final RingtoneUriSetting getGeneralSettings() {
        return generalSettings;
    }

    @NotNull
    public final PowerNapTimestampPref getWakeSettings() {
        return wakeSettings;
    }

    public final void setWakeSettings(@NotNull PowerNapTimestampPref wakeSettings) {
        this.wakeSettings = wakeSettings;
    }

    @NotNull
    public final TimeFormatSetting getVolumeSettings() {
        return volumeSettings;
    }

    public final void setVolumeSettings(@NotNull TimeFormatSetting volumeSettings) {
        this.volumeSettings = volumeSettings;
    }

    /**
     * Returns at once. Both the passed listener and the stored loadListener get onLoaded later.
     */
    public final void load(final Context context, @Nullable final LoadListener listener) {


        final Preferences preferences = App.from(context).getPreferences();

        preferences.getExecutor().execute(new Runnable() {

            @Override
            public final void run() {

                // Fields are read when the task runs, so a setter called before then changes which
                // object is refreshed.
                preferences.refresh(generalSettings);
                preferences.refresh(alarmSettings);
                preferences.refresh(wakeSettings);
                preferences.refresh(volumeSettings);
                // Subclass hook that runs on the executor thread, before any listener is notified.
                SettingsLoader.this.onPreferencesLoaded(preferences);
                SettingsLoader.this.setLoaded(true);
                // Posted so that listeners run on the handler's thread, not on the executor's.
                SettingsLoader.this.getHandler().post(new Runnable() {

                    @Override
                    public final void run() {

                        // The per-call listener fires before the stored one. Either may be null.
                        if (listener != null) {

                            listener.onLoaded();
                        }

                        // Read when the post runs, so a listener set after load was called is
                        // still notified.
                        LoadListener loadListener = SettingsLoader.this.getLoadListener();

                        if (loadListener != null) {
                            loadListener.onLoaded();
                        }

                    }
                });
            }
        });
    }

}
