/*
 * Records what the user did with a named popup: logs an analytics event for the dismiss and
 * complete actions and stores the action code under a per-popup preference key.
 */
package com.quanobex.moonworshipper.contextutil;

import android.content.Context;

import com.cookiebits.wakey.premium.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.analytics.events.PopupCompletedEvent;
import com.quanobex.moonworshipper.analytics.events.PopupDismissedEvent;

public class PopupState {
    private static String buildPopupKey(Context context, String popupName) {
        // The key is the resource prefix and the popup name joined by an underscore, so each popup
        // keeps its own slot.
        return String.format("%s_%s", context.getString(R.string.key_popup_state), popupName);
    }

    public static void savePopupState(LocationActivity context, String popupName, int action) {
        // Only -1 and 1 produce events; any other code is still saved, overwriting the previous
        // value.
        switch (action) {
            case -1:
                context.getApp().getAnalytics().track(new PopupDismissedEvent(popupName));
                break;
            case 1:
                context.getApp().getAnalytics().track(new PopupCompletedEvent(popupName));
                break;
        }
        Prefs.putInt(buildPopupKey(context, popupName), action);
    }
}
