/*
 * Loads four settings objects from Preferences on the preferences executor, then reports
 * completion on the handler's thread. load refreshes ringtone URI, ringtone type, power nap
 * timestamp and time format in that order. It then runs the onPreferencesLoaded hook, and only
 * after that posts the listener calls. Two listeners can be told: the one passed to load and the
 * stored one, with the passed one first.
 */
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

public class SettingsLoader {

    /**
     * The no-argument Handler binds to the Looper of the constructing thread. The loader must
     * therefore be created on a thread that has one, and completion callbacks run there.
     */
    private final Handler handler = new Handler();

    @NotNull
    private RingtoneUriSetting ringtoneUri = new RingtoneUriSetting();

    @NotNull
    private RingtoneTypeSetting ringtoneType = new RingtoneTypeSetting();

    @NotNull
    private PowerNapTimestampPref powerNapTimestamp = new PowerNapTimestampPref(0L);

    @NotNull
    private TimeFormatSetting timeFormat = new TimeFormatSetting();

    public interface LoadListener {

        void onLoaded();
    }

    @NotNull
    public final RingtoneTypeSetting getRingtoneType() {
        return ringtoneType;
    }

    public final void setRingtoneType(@NotNull RingtoneTypeSetting ringtoneType) {
        this.ringtoneType = ringtoneType;
    }

    @Nullable
    public final LoadListener getLoadListener() {
        return loadListener;
    }

    public final void setLoadListener(@Nullable LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Subclass hook that runs on the executor thread, after all four refreshes and before any
     * listener is posted.
     */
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

    public final void setRingtoneUri(@NotNull RingtoneUriSetting ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }

    @NotNull
    public final RingtoneUriSetting getRingtoneUri() {
        return ringtoneUri;
    }

    @NotNull
    public final PowerNapTimestampPref getPowerNapTimestamp() {
        return powerNapTimestamp;
    }

    public final void setPowerNapTimestamp(@NotNull PowerNapTimestampPref powerNapTimestamp) {
        this.powerNapTimestamp = powerNapTimestamp;
    }

    @NotNull
    public final TimeFormatSetting getTimeFormat() {
        return timeFormat;
    }

    public final void setTimeFormat(@NotNull TimeFormatSetting timeFormat) {
        this.timeFormat = timeFormat;
    }

    public final void load(final Context context, @Nullable final LoadListener listener) {


        final Preferences preferences = App.from(context).getPreferences();

        // Fields are read when the task runs, not when load is called, so a setter called in
        // between changes which object gets refreshed.
        preferences.getExecutor().execute(new Runnable() {

            @Override
            public final void run() {

                preferences.refresh(ringtoneUri);
                preferences.refresh(ringtoneType);
                preferences.refresh(powerNapTimestamp);
                preferences.refresh(timeFormat);
                SettingsLoader.this.onPreferencesLoaded(preferences);
                SettingsLoader.this.setLoaded(true);
                SettingsLoader.this.getHandler().post(new Runnable() {

                    @Override
                    public final void run() {

                        // If the same listener is both passed here and stored, it is notified
                        // twice.
                        if (listener != null) {

                            listener.onLoaded();
                        }

                        // Read at delivery time, so whichever listener is stored when this runs is
                        // the one told, even if it changed after load was called.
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
