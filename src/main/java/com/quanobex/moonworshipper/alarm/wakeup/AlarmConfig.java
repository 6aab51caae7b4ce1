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

/**
 * Settings for one alarm; only the snooze count preference is keyed by alarmId.
 */
public final class AlarmConfig extends SettingsLoader {

    private final int alarmId;
    private AlarmSnoozeCountPref bedtime;
    private FlipPhoneSetting difficulty;
    private IncreaseVolumeSetting sound;
    private SilenceAfterSetting puzzle;
    private SnoozeEnabledSetting vibration;
    private SnoozeLengthSetting volume;
    private VolumeFadeInSetting schedule;

    public AlarmConfig(final int alarmId) {
        this.alarmId = alarmId;
        this.sound = new IncreaseVolumeSetting();
        this.schedule = new VolumeFadeInSetting();
        this.volume = new SnoozeLengthSetting();
        this.vibration = new SnoozeEnabledSetting();
        this.difficulty = new FlipPhoneSetting();
        this.puzzle = new SilenceAfterSetting();
        this.bedtime = new AlarmSnoozeCountPref(alarmId);
    }


    /**
     * Field values are only current after these refreshes, so read them once preferences have
     * loaded.
     */
    @Override protected void onPreferencesLoaded(final @NonNull Preferences preferences) {
        super.onPreferencesLoaded(preferences);

        preferences.refresh(sound);
        preferences.refresh(schedule);
        preferences.refresh(volume);
        preferences.refresh(vibration);
        preferences.refresh(difficulty);
        preferences.refresh(puzzle);
        preferences.refresh(bedtime);
    }

    public final AlarmSnoozeCountPref getBedtime() {
        return bedtime;
    }

    public final FlipPhoneSetting getDifficulty() {
        return difficulty;
    }

    public final IncreaseVolumeSetting getSound() {
        return sound;
    }

    public final SilenceAfterSetting getPuzzle() {
        return puzzle;
    }

    public final SnoozeEnabledSetting getVibration() {
        return vibration;
    }

    public final SnoozeLengthSetting getVolume() {
        return volume;
    }

    public final VolumeFadeInSetting getSchedule() {
        return schedule;
    }
}
