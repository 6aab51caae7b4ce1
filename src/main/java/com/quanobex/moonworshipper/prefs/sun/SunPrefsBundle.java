/*
 * Groups the three sun prefs into one registry: the sunrise and sunset strings passed in, plus an
 * update stamp taken from the clock at construction, all returned together by getAll.
 */
package com.quanobex.moonworshipper.prefs.sun;

import java.util.Collection;

import com.quanobex.moonworshipper.storage.contract.PrefRegistry;
import com.quanobex.moonworshipper.storage.contract.PrefValue;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SunPrefsBundle implements PrefRegistry {

    private final Collection<PrefValue<? extends Object>> prefs;

    public SunPrefsBundle(String sunriseTime, String sunsetTime) {
        // Null times are rejected with an exception before any pref is created.
        Intrinsics.checkNotNullParameter(sunriseTime, "sunriseTime");
        Intrinsics.checkNotNullParameter(sunsetTime, "sunsetTime");

        // The clock is read once here, so the stamp records when the bundle was built, not when it
        // is later saved.
        this.prefs = CollectionsKt.listOf(new PrefValue[]{
                new LastSunrisePref(sunriseTime), new LastSunsetPref(sunsetTime),
                new SunriseUpdatePref(System.currentTimeMillis())
        });
    }

    @Override
    public Collection<PrefValue<? extends Object>> getAll() {
        // Each call returns the same collection built in the constructor.
        return prefs;
    }
}
