/*
 * Sends a text share through a chooser. The source's enum name is stored on the action before
 * delivery, so the listener already knows where the share came from when it fires. The text embeds
 * a store page link built from the activity's package name.
 */
package com.quanobex.moonworshipper.common.share;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.activity.LocationActivity;

import fr.tvbarthel.intentshare.IntentShare;

/**
 * Shares the app's invitation text through the chooser; the action hears which app took it.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void share(LocationActivity activity, ShareSource source, TextShareAction action) {
        action.shareVia = source.name();
        IntentShare.with(activity)
                .chooserTitle(activity.getString(R.string.share_title))
                .text(activity.getString(R.string.share_invitation, "https://play.google.com/store/apps/details?id=" + activity.getPackageName()))
                .listener(action)
                .deliver();
    }
}
