package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import sdk.analytics.core.Kit;
import sdk.analytics.core.kits.standard.StandardEventsKit;

import java.util.List;
import java.util.Map;

/**
 * Kits that are StandardEventsKit get a snake_case event name, all other kits the title-case one;
 * the properties add firstLaunch and a time value on top of the defaults.
 */
public final class TutorialCompleteEvent implements AnalyticsEvent {
    private final boolean firstLaunch;
    private final long timeToCompleteInSeconds;

    public TutorialCompleteEvent(boolean firstLaunch, long timeToCompleteInSeconds) {
        this.firstLaunch = firstLaunch;
        this.timeToCompleteInSeconds = timeToCompleteInSeconds;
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
    public String getEventName(Kit kit) {
        // The instanceof test also matches subclasses of StandardEventsKit, so they get
        // tutorial_complete too.
        return kit instanceof StandardEventsKit ? "tutorial_complete" : "Tutorial Complete";
    }

    @Override
    public List<Kit> getExcludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultExcludedKits(this);
    }

    @Override
    public Map<String, Object> getEventProperties(Kit kit) {
        Map<String, Object> map = AnalyticsEvent.AnalyticsEventDefaults.getDefaultProperties(this, kit);
            // Autoboxed to Boolean and added after the defaults, so it replaces any default entry
            // with this key.
            map.put("firstLaunch", firstLaunch);
            // the stored value is in milliseconds; it is reported in seconds
            map.put("timeToCompleteInSeconds", timeToCompleteInSeconds / 1000.0f);
        return map;
    }
}
