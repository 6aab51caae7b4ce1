/*
 * Carries a Long under the short key "nextAlarmTs"; the held value is null until it is given to a
 * constructor or to setValue.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.LongPref;

public final class NextAlarmTimestampPref implements LongPref {
    private final String key;
    private final long defaultValue;
    private Long value;

    public NextAlarmTimestampPref() {
        this(null);
    }

    public NextAlarmTimestampPref(Long initialValue) {
        this.value = initialValue;
        this.key = "nextAlarmTs";
        // The reported default is -1, not the 0 used by the other timestamp prefs in this package.
        this.defaultValue = -1L;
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
    public void setValue(Long newValue) {
        this.value = newValue;
    }

    @Override
    public String getKey() {
        return key;
    }
}
