package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

/**
 * How long the volume takes to rise, in seconds: "20", "40" or "60" ("volume_fadein_duration").
 */
public final class VolumeFadeInSetting implements StringPref {

    private String value;

    @Override
    public String getKey() {
        return "volume_fadein_duration";
    }

    @Override
    public String getDefaultValue() {
        return "20";
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The duration in seconds; the default before a value is read.
     */
    public int get() {
        return Integer.parseInt(value == null ? getDefaultValue() : value);
    }
}
