/*
 * Closed set of paid features whose membership PurchaseManager.hasFeature tests.
 */
package com.quanobex.moonworshipper.premium;

public enum ProFeature {

    RingtonesFeature,
    WeatherFeature,
    SnoozeCounter,
    Puzzles,
    Powernap,
    RemoveAds
}
