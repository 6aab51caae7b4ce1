/*
 * Holds a per-alarm snooze count in memory under a key derived from the alarm id; the value starts
 * at 0 unless one is given and changes only through setValue.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.LongPref;

public final class AlarmSnoozeCountPref implements LongPref {
    private final String key;
    /**
     * Left unassigned, so getDefaultValue returns 0.
     */
    private long defaultValue;
    private Long value;

    public AlarmSnoozeCountPref(int alarmId) {
        this(alarmId, 0L);
    }

    public AlarmSnoozeCountPref(int alarmId, Long initialValue) {
        this.value = initialValue;
        // Alarm id 3 yields the key "alarm_3_snoozeCount"; two instances with the same id share
        // one key.
        this.key = "alarm_" + alarmId + "_snoozeCount";
    }

    @Override
    public Long getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Long getValue() {
        return value;
    }

    @Override
    public void setValue(Long value) {
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }
}
