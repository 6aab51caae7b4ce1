package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import sdk.analytics.core.Kit;

import java.util.List;
import java.util.Map;

/**
 * Reports how long the time picker took; the caller passes the total duration in milliseconds.
 */
public final class TimePickerCompleteEvent implements AnalyticsEvent {
    private final long totalTimeMillis;

    public TimePickerCompleteEvent(long totalTimeMillis) {
        this.totalTimeMillis = totalTimeMillis;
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
            // Stored as an autoboxed Long with no unit conversion, so a duration of 2500 ms
            // arrives at every kit as 2500.
            map.put("totalTimeMillis ", totalTimeMillis);
        return map;
    }

    @Override
    public String getEventName(Kit kit) {
        return "TimePicker Complete";
    }
}
