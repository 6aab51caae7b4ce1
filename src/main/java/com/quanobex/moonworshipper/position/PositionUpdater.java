/*
 * Checks that the app and listener are non-null, then forwards them with the unchecked latitude
 * and longitude to the private computePosition step.
 */
package com.quanobex.moonworshipper.position;

import com.quanobex.moonworshipper.App;

import kotlin.jvm.internal.Intrinsics;

public final class PositionUpdater {

    public void updatePosition(App app, double latitude, double longitude, PositionListener listener) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        computePosition(app, latitude, longitude, listener);
    }

    private final void computePosition(App app, double latitude, double longitude, PositionListener listener) {
    }

}
