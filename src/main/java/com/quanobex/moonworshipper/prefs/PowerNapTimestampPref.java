/*
 * Holds a timestamp in epoch milliseconds under "alarm_powernap_timestamp" and also serves as a
 * list item with a fixed id; isActive treats the entry as active only while that time still lies
 * in the future.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.LongPref;
import com.quanobex.moonworshipper.ui.main.list.ItemIdentifiable;
import kotlin.jvm.internal.Intrinsics;

public final class PowerNapTimestampPref implements LongPref, ItemIdentifiable {
    private final String key;
    /**
     * Never assigned, so getDefaultValue reports 0.
     */
    private long defaultValue;
    private Long value;

    public PowerNapTimestampPref() {
        // Starts at 0, which isActive treats as inactive.
        this(0L);
    }

    @Override
    public int getItemId() {
        // Every instance returns the same fixed id; it is not derived from the stored value.
        return -12345;
    }

    public PowerNapTimestampPref(Long initialValue) {
        this.value = initialValue;
        this.key = "alarm_powernap_timestamp";
    }

    @Override
    public Long getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Long getValue() {
        return value;
    }

    public final boolean isActive() {
        Long value = getValue();
        // Throws if the value was set to null, so callers must keep it non-null before asking.
        Intrinsics.checkNotNull(value);
        // Both checks must pass: zero or a negative value counts as unset, and a time already
        // reached counts as over. With now = 1,000,000, a value of 1,060,000 gives true and
        // 999,000 gives false.
        if (value > 0L) {
            if (value > System.currentTimeMillis()) {
                return true;
            }
            return false;
        }
        return false;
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
