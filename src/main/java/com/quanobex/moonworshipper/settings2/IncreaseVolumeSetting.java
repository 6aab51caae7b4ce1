/*
 * Typed boolean preference for a rising volume, stored under increaseVolume with a default of
 * false. The field stays null until setValue runs, and getValue returns it without falling back to
 * the default.
 */
package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

/**
 * Whether the alarm volume rises gradually ("increaseVolume").
 */
public final class IncreaseVolumeSetting implements BooleanPref {

    private Boolean value;

    @Override
    public String getKey() {
        return "increaseVolume";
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
