/*
 * Describes a "TimePicker Complete" analytics event carrying a duration in milliseconds given at
 * construction. Enablement and kit lists are delegated to AnalyticsEventDefaults, and the
 * properties are the shared defaults with totalTimeMillis added; the kit argument never changes
 * the name.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import lib.analytics.core.AnalyticsKit;

import java.util.List;
import java.util.Map;

public final class TimePickerCompleteEvent implements AnalyticsEvent {
    private final long totalTimeMillis;

    public TimePickerCompleteEvent(long totalTimeMillis) {
        this.totalTimeMillis = totalTimeMillis;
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
            // Reported as raw milliseconds with no unit conversion, boxed to Long; for example
            // 4500 stays 4500 rather than becoming 4.5 seconds.
            map.put("totalTimeMillis", totalTimeMillis);
        return map;
    }

    @Override
    public String getEventName(AnalyticsKit kit) {
        return "TimePicker Complete";
    }
}
