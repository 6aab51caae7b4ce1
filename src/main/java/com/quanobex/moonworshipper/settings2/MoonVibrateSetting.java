/*
 * Typed boolean preference under moonVibrateOnTouch with a default of true. The value stays null
 * until setValue runs, and getValue does not fall back to the default, so null means not yet read.
 */
package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

/**
 * Whether touching the moon on the alarm screen vibrates ("moonVibrateOnTouch").
 */
public final class MoonVibrateSetting implements BooleanPref {

    private Boolean value;

    @Override
    public String getKey() {
        return "moonVibrateOnTouch";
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
}
