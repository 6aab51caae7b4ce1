/*
 * Holds the time of the last sunrise update in epoch milliseconds under
 * "lastSunriseUpdateTimestamp"; isUpdatedToday reports whether that time falls within the past 24
 * hours.
 */
package com.quanobex.moonworshipper.prefs.sun;

import java.util.concurrent.TimeUnit;

import com.quanobex.moonworshipper.storage.contract.typed.LongPref;

public final class SunriseUpdatePref implements LongPref {
    private final String key;
    private final long defaultValue;
    private Long value;

    public SunriseUpdatePref() {
        this(null);
    }

    public SunriseUpdatePref(Long initialValue) {
        this.value = initialValue;
        this.key = "lastSunriseUpdateTimestamp";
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

    /**
     * Uses a rolling 24-hour window, not the calendar day. If the stamp was 10:00 yesterday and it
     * is now 09:59, the gap is 86,340,000 ms, under 86,400,000, so the result is true; a future
     * stamp gives a negative gap and also returns true.
     */
    public final boolean isUpdatedToday() {
        long currentMillis = System.currentTimeMillis();
        if (getValue() != null) {
            Long lastUpdate = getValue();
            return currentMillis - lastUpdate < TimeUnit.HOURS.toMillis(24L);
        }
        // With no value the 0 default is used, so the gap is the full epoch time and the result is
        // false.
        return currentMillis - getDefaultValue() < TimeUnit.HOURS.toMillis(24L);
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
