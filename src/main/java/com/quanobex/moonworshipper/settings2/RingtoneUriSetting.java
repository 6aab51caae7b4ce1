package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

/**
 * The URI of the default ringtone, the settings screen's default ringtone row ("default_ringtone").
 */
public final class RingtoneUriSetting implements StringPref {

    /**
     * Set from getDefaultValue, so getValue returns null only when the second constructor is given
     * null.
     */
    private String value = getDefaultValue();

    public RingtoneUriSetting() {
    }

    public RingtoneUriSetting(String value) {
        this.value = value;
    }

    @Override
    public String getKey() {
        return "default_ringtone";
    }

    @Override
    public String getDefaultValue() {
        return "wakey://ringtone_alarma_clocka";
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
