/*
 * Holds one alarm's wake-up settings (volume increase, fade-in, snooze length, snooze enablement,
 * flip phone, silence-after) plus that alarm's snooze count. The constructor creates every setting
 * object up front, so each getter returns an object even before anything is loaded. When the
 * inherited loader delivers a preferences store, onPreferencesLoaded passes each object to that
 * store's refresh. Read values only after that point, since until then the objects hold only what
 * their constructors set.
 */
package com.quanobex.moonworshipper.alarm.wakeup;

import androidx.annotation.NonNull;

import com.quanobex.moonworshipper.settings.SettingsLoader;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.prefs.AlarmSnoozeCountPref;
import com.quanobex.moonworshipper.settings2.FlipPhoneSetting;
import com.quanobex.moonworshipper.settings2.IncreaseVolumeSetting;
import com.quanobex.moonworshipper.settings2.SilenceAfterSetting;
import com.quanobex.moonworshipper.settings2.SnoozeEnabledSetting;
import com.quanobex.moonworshipper.settings2.SnoozeLengthSetting;
import com.quanobex.moonworshipper.settings2.VolumeFadeInSetting;

public final class AlarmConfig extends SettingsLoader {

    /**
     * Used only to key the snooze count preference; the other settings are shared and not tied to
     * an alarm.
     */
    private final int alarmId;
    private AlarmSnoozeCountPref snoozeCount;
    private FlipPhoneSetting flipPhone;
    private IncreaseVolumeSetting increaseVolume;
    private SilenceAfterSetting silenceAfter;
    private SnoozeEnabledSetting snoozeEnabled;
    private SnoozeLengthSetting snoozeLength;
    private VolumeFadeInSetting volumeFadeIn;

    public AlarmConfig(final int alarmId) {
        this.alarmId = alarmId;
        this.increaseVolume = new IncreaseVolumeSetting();
        this.volumeFadeIn = new VolumeFadeInSetting();
        this.snoozeLength = new SnoozeLengthSetting();
        this.snoozeEnabled = new SnoozeEnabledSetting();
        this.flipPhone = new FlipPhoneSetting();
        this.silenceAfter = new SilenceAfterSetting();
        // Only the snooze count is keyed by the alarm id; every other setting is built with no
        // arguments.
        this.snoozeCount = new AlarmSnoozeCountPref(alarmId);
    }


    @Override protected void onPreferencesLoaded(final @NonNull Preferences preferences) {
        // The superclass handling runs first, then each of the seven setting objects is refreshed
        // from the same store.
        super.onPreferencesLoaded(preferences);

        preferences.refresh(increaseVolume);
        preferences.refresh(volumeFadeIn);
        preferences.refresh(snoozeLength);
        preferences.refresh(snoozeEnabled);
        preferences.refresh(flipPhone);
        preferences.refresh(silenceAfter);
        preferences.refresh(snoozeCount);
    }

    public final AlarmSnoozeCountPref getSnoozeCount() {
        return snoozeCount;
    }

    public final FlipPhoneSetting getFlipPhone() {
        return flipPhone;
    }

    public final IncreaseVolumeSetting getIncreaseVolume() {
        return increaseVolume;
    }

    public final SilenceAfterSetting getSilenceAfter() {
        return silenceAfter;
    }

    public final SnoozeEnabledSetting getSnoozeEnabled() {
        return snoozeEnabled;
    }

    public final SnoozeLengthSetting getSnoozeLength() {
        return snoozeLength;
    }

    public final VolumeFadeInSetting getVolumeFadeIn() {
        return volumeFadeIn;
    }
}
