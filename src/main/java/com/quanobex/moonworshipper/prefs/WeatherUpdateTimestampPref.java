/*
 * Stores a Long under "weather_update_timestamp" and reports 0 as its default; the held value is
 * null for a no-argument instance, changes only through setValue, and this class performs no time
 * check on it.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.LongPref;

public final class WeatherUpdateTimestampPref implements LongPref {
    private final String key;
    private final long defaultValue;
    private Long value;

    public WeatherUpdateTimestampPref() {
        this(null);
    }

    public WeatherUpdateTimestampPref(Long initialValue) {
        this.value = initialValue;
        this.key = "weather_update_timestamp";
        this.defaultValue = 0L;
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
