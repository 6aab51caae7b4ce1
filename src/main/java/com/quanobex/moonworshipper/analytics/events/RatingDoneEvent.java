package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import sdk.analytics.core.Kit;

import java.util.List;
import java.util.Map;

/**
 * Reports a completed rating together with the number of days since install given by the caller.
 */
public final class RatingDoneEvent implements AnalyticsEvent {
    private final long daysSinceInstall;

    public RatingDoneEvent(long daysSinceInstall) {
        this.daysSinceInstall = daysSinceInstall;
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
        // Added after the defaults, so it replaces a default entry with this key; the long is
        // autoboxed and stored as a Long, not an Integer.
        map.put("daysSinceInstall", daysSinceInstall);
        return map;
    }

    @Override
    public String getEventName(Kit kit) {
        return "Rating Done";
    }
}
