package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

/**
 * Whether the time picker shows the sun or the moon by the stored sunrise and sunset.
 */
public final class ShowSunriseTimeSetting implements BooleanPref {

    private Boolean value;

    @Override
    public String getKey() {
        return "show_sunrise_time";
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
