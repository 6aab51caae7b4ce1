/*
 * Caches hourly weather units as a JSON array string under "weather_data_climacell", with "[]" as
 * the default. getHourlyUnits parses value into a ClimacellHourlyUnit array with Gson and returns
 * it wrapped as a list.
 */
package com.quanobex.moonworshipper.storage.model.cached;

import com.quanobex.moonworshipper.network.fetcher.weather.apixu.ClimacellHourlyUnit;
import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

import com.google.gson.Gson;

import java.util.List;

public final class WeatherDataPref implements StringPref {

    private final String key;
    @Override
    public String getKey() { return this.key; }

    private String value;

    @Override
    public String getValue() { return value; }

    @Override
    public void setValue(String str) { value = str; }

    private final String defaultValue;
    @Override
    public String getDefaultValue() { return defaultValue; }

    public final List<ClimacellHourlyUnit> getHourlyUnits(Gson gson) {

        Object obj = gson.fromJson(getValue(), ClimacellHourlyUnit[].class);
        return kotlin.collections.ArraysKt.asList((ClimacellHourlyUnit[]) obj);
    }

    public WeatherDataPref(String value) {
        this.value = value;
        key = "weather_data_climacell";
        defaultValue = "[]";
    }

    public WeatherDataPref() {
        // Starts with a null value rather than the "[]" default; a store or setValue fills it
        // later.
        this((String)null);
    }
}
