/*
 * Describes an analytics event with no fields of its own, reported as "Location Permission
 * Granted". Kit selection, enablement and properties are all delegated to AnalyticsEventDefaults,
 * so its property map is just the shared defaults plus appVersion.
 */
package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import lib.analytics.core.AnalyticsKit;

import java.util.List;
import java.util.Map;

public final class PermissionGrantedEvent implements AnalyticsEvent {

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
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultProperties(this, kit);
    }

    @Override
    public String getEventName(AnalyticsKit kit) {
        // The kit argument is ignored, so every kit receives this same name.
        return "Location Permission Granted";
    }
}
