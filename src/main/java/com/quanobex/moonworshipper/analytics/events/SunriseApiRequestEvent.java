package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import sdk.analytics.core.Kit;

import java.util.List;
import java.util.Map;

public final class SunriseApiRequestEvent implements AnalyticsEvent {
    private final String localeCountry;

    /**
     * Accepts null; getEventProperties handles that case when it builds the map.
     */
    public SunriseApiRequestEvent(String localeCountry) {
        this.localeCountry = localeCountry;
    }

    @Override
    public boolean shouldTrigger(Kit kit) {
        return AnalyticsEvent.AnalyticsEventDefaults.shouldTriggerByDefault(this, kit);
    }

    @Override
    public List<Kit> getIncludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultIncludedKits(this);
    }

    @Override
    public List<Kit> getExcludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultExcludedKits(this);
    }

    @Override
    public Map<String, Object> getEventProperties(Kit kit) {
        Map<String, Object> map = AnalyticsEvent.AnalyticsEventDefaults.getDefaultProperties(this, kit);
        String str = localeCountry;
        // A null country is sent as an empty string, so the localeCountry key is always present
        // and never maps to null.
        if (str == null) {
            str = "";
        }
        map.put("localeCountry", str);
        return map;
    }

    @Override
    public String getEventName(Kit kit) {
        return "Sunrise API Request";
    }
}
