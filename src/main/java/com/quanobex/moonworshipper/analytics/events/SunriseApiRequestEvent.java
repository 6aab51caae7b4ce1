/*
 * Describes a "Sunrise API Request" analytics event tagged with a country value passed to the
 * constructor. Enablement and kit lists come from AnalyticsEventDefaults, and getEventProperties
 * adds the country under localeCountry to the shared default map.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import lib.analytics.core.AnalyticsKit;

import java.util.List;
import java.util.Map;

public final class SunriseApiRequestEvent implements AnalyticsEvent {
    private final String localeCountry;

    public SunriseApiRequestEvent(String localeCountry) {
        this.localeCountry = localeCountry;
    }

    @Override
    public boolean isEnabledFor(AnalyticsKit kit) {
        return AnalyticsEvent.AnalyticsEventDefaults.shouldTriggerByDefault(this, kit);
    }

    @Override
    public List<AnalyticsKit> getIncludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultIncludedKits(this);
    }

    @Override
    public List<AnalyticsKit> getExcludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultExcludedKits(this);
    }

    @Override
    public Map<String, Object> getEventProperties(AnalyticsKit kit) {
        Map<String, Object> map = AnalyticsEvent.AnalyticsEventDefaults.getDefaultProperties(this, kit);
        String str = localeCountry;
        // A null country becomes an empty string, so the localeCountry key is always present with
        // a String value; a non-null value such as "DE" is stored unchanged.
        if (str == null) {
            str = "";
        }
        map.put("localeCountry", str);
        return map;
    }

    @Override
    public String getEventName(AnalyticsKit kit) {
        return "Sunrise API Request";
    }
}
