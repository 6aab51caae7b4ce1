/*
 * Exposes one shared instance whose activity-ready hook accepts a LocationActivity and does
 * nothing with it.
 */
package com.quanobex.moonworshipper.contextutil;

import com.quanobex.moonworshipper.activity.LocationActivity;

public final class ActivityHelper {
        public static final ActivityHelper instance = new ActivityHelper();

        private ActivityHelper() {
    }

    public final void onActivityReady(LocationActivity activity) {
    }

}
