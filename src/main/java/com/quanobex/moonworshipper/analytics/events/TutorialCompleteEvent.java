package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.kits.firebase.FirebaseKit;

import java.util.List;
import java.util.Map;

/**
 * Kits that are FirebaseKit get a snake_case event name, all other kits the title-case one;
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
    public boolean isEnabledFor(AnalyticsKit kit) {
        return AnalyticsEvent.AnalyticsEventDefaults.shouldTriggerByDefault(this, kit);
    }

    @Override
    public List<AnalyticsKit> getIncludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultIncludedKits(this);
    }

    @Override
    public String getEventName(AnalyticsKit kit) {
        // The instanceof test also matches subclasses of FirebaseKit, so they get
        // tutorial_complete too.
        return kit instanceof FirebaseKit ? "tutorial_complete" : "Tutorial Complete";
    }

    @Override
    public List<AnalyticsKit> getExcludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultExcludedKits(this);
    }

    @Override
    public Map<String, Object> getEventProperties(AnalyticsKit kit) {
        Map<String, Object> map = AnalyticsEvent.AnalyticsEventDefaults.getDefaultProperties(this, kit);
            // Autoboxed to Boolean and added after the defaults, so it replaces any default entry
            // with this key.
            map.put("firstLaunch", firstLaunch);
            // the stored value is in milliseconds; it is reported in seconds
            map.put("timeToCompleteInSeconds", timeToCompleteInSeconds / 1000.0f);
        return map;
    }
}
