/*
 * Snooze on/off preference under snooze_enabled with a default of true. The field starts as null.
 * Callers that need a definite answer use getResolvedObject rather than getValue.
 */
package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

/**
 * Whether alarms can be snoozed ("snooze_enabled").
 */
public final class SnoozeEnabledSetting implements BooleanPref {

    private Boolean value;

    public SnoozeEnabledSetting() {
    }

    /**
     * Wraps a value ready to be saved; null is allowed.
     */
    public SnoozeEnabledSetting(Boolean value) {
        this.value = value;
    }

    @Override
    public String getKey() {
        return "snooze_enabled";
    }

    @Override
    public Boolean getDefaultValue() {
        return true;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public void setValue(Boolean value) {
        this.value = value;
    }

    /**
     * The stored value, or the default before one is read.
     */
    public Boolean getResolvedObject() {
        // A stored false stays false; only a null value turns into true.
        return value == null ? getDefaultValue() : value;
    }
}
