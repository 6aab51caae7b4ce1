/*
 * Finds a bundled ringtone's title by comparing the URI host with each app ringtone's resource
 * name. The first match wins; with no match, the fixed No Title Found string is returned.
 */
package com.quanobex.moonworshipper.ui.ringtones;

import android.content.Context;
import android.net.Uri;

import com.quanobex.moonworshipper.App;

public class RingtoneTitles {

    public static String findTitle(Context context, Uri uri) {

        String resourceName = uri.getHost();
        App app = App.from(context);
        for (int i = 0; i < app.wakeyRingtones.size(); i++) {
            if (app.wakeyRingtones.get(i).getResourceName().contentEquals(resourceName)) {
                return app.wakeyRingtones.get(i).getTitle();
            }
        }
        return "No Title Found";

    }

}
