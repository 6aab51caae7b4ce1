/*
 * Top-level groupings of ProFeature values. allFeatures holds every enum constant. coreFeatures is
 * extendedFeatures without WeatherFeature, with both listing the shared features in the same
 * order.
 */
package com.quanobex.moonworshipper.billing2

import com.quanobex.moonworshipper.premium.ProFeature

val allFeatures = ProFeature.values()

val extendedFeatures: Array<ProFeature> = arrayOf(
        ProFeature.SnoozeCounter,
        ProFeature.Powernap,
        ProFeature.Puzzles,
        ProFeature.RingtonesFeature,
        ProFeature.WeatherFeature
)

val coreFeatures: Array<ProFeature> = arrayOf(
        ProFeature.SnoozeCounter,
        ProFeature.Powernap,
        ProFeature.Puzzles,
        ProFeature.RingtonesFeature
)
