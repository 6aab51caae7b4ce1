/*
 * Typed boolean preference under snoozeCounter with a default of false. The field is null until
 * setValue runs, and getValue returns that null rather than the default.
 */
package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

/**
 * Whether the alarm screen counts the snoozes ("snoozeCounter", a premium feature).
 */
public final class SnoozeCounterSetting implements BooleanPref {

    private Boolean value;

    @Override
    public String getKey() {
        return "snoozeCounter";
    }

    @Override
    public Boolean getDefaultValue() {
        return false;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public void setValue(Boolean value) {
        this.value = value;
    }
}
