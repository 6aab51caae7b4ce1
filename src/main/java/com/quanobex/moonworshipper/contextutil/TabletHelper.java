/*
 * Reports tablet status from a boolean resource, so the answer follows whichever resource value
 * the current configuration selects.
 */
package com.quanobex.moonworshipper.contextutil;

import android.content.Context;

import com.cookiebits.wakey.premium.R;

public final class TabletHelper {
    public static final TabletHelper instance = new TabletHelper();

        private TabletHelper() {
    }

    public final boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

}
