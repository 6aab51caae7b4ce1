package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import sdk.analytics.core.Kit;

import java.util.List;
import java.util.Map;

/**
 * Event without fields: every instance sends one fixed name and only the default properties, with
 * routing and triggering left to AnalyticsEventDefaults.
 */
public final class SetAlarmNewEvent implements AnalyticsEvent {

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
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultProperties(this, kit);
    }

    @Override
    public String getEventName(Kit kit) {
        return "Set Alarm New";
    }
}
