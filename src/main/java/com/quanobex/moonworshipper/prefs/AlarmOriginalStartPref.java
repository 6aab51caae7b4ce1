/*
 * Holds one alarm's original start value in memory under a key built from the alarm id, so each
 * alarm gets its own entry; the value is read and replaced only through getValue and setValue.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.LongPref;

/**
 * Pref that stores the original start of an alarm.
 */
public final class AlarmOriginalStartPref implements LongPref {

    /**
     * Never assigned, so getDefaultValue reports Java's zero default.
     */
    private long defaultValue;
    private final String key;
    private Long value;

    public AlarmOriginalStartPref(int alarmId) {
        // The one-argument form starts the value at 0.
        this(alarmId, 0L);
    }

    public AlarmOriginalStartPref(int alarmId, Long initialValue) {
        this.value = initialValue;
        // For alarm id 7 the key becomes "alarm_7_original_start".
        this.key = "alarm_" + alarmId + "_original_start";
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
