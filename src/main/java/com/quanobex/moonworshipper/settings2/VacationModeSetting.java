package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

/**
 * Vacation mode: while it is on, no alarm is scheduled ("vacationMode").
 */
public final class VacationModeSetting implements BooleanPref {

    private Boolean value;

    public VacationModeSetting() {
    }

    public VacationModeSetting(Boolean value) {
        this.value = value;
    }

    @Override
    public String getKey() {
        return "vacationMode";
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

    /**
     * The stored value, or the default before one is read.
     */
    public boolean isEnabled() {
        return value == null ? getDefaultValue() : value;
    }
}
