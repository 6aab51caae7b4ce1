package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

/**
 * The type of the default ringtone ("wakey", "device" or "uri"), stored with RingtoneUriSetting
 * by the settings screen's default ringtone row.
 */
public final class RingtoneTypeSetting implements StringPref {

    private String value = getDefaultValue();

    public RingtoneTypeSetting() {
    }

    public RingtoneTypeSetting(String value) {
        this.value = value;
    }

    @Override
    public String getKey() {
        return "default_ringtone_type";
    }

    @Override
    public String getDefaultValue() {
        return "wakey";
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }
}
