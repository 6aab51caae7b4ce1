/*
 * Describes a "Rating Done" analytics event that carries one number, the daysSinceInstall value
 * given to its constructor. Kit selection and enablement come from AnalyticsEventDefaults, and
 * getEventProperties starts from the shared default map and adds that value on top.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import lib.analytics.core.AnalyticsKit;

import java.util.List;
import java.util.Map;

public final class RatingDoneEvent implements AnalyticsEvent {
    private final long daysSinceInstall;

    public RatingDoneEvent(long daysSinceInstall) {
        this.daysSinceInstall = daysSinceInstall;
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
        // Stored as a boxed Long under daysSinceInstall, alongside appVersion; for example a value
        // of 12 gives daysSinceInstall=12 in the returned map.
        map.put("daysSinceInstall", daysSinceInstall);
        return map;
    }

    @Override
    public String getEventName(AnalyticsKit kit) {
        return "Rating Done";
    }
}
