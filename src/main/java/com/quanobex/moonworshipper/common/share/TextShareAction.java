/*
 * Tracks a completed share in the app's analytics as a ShareEvent built from the callback's text
 * and shareVia; a canceled share tracks nothing.
 */
package com.quanobex.moonworshipper.common.share;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.analytics.events.ShareEvent;

import fr.tvbarthel.intentshare.IntentShareListener;

public class TextShareAction extends IntentShareListener {
    private final App app;
    /**
     * The constructor leaves this unset, so it stays null unless a caller assigns it before the
     * share completes.
     */
    public String shareVia;

    public TextShareAction(App app) {
        this.app = app;
    }

    @Override
    public void onCompleted(String text) {
        app.getAnalytics().track(new ShareEvent(text, shareVia));
    }

    @Override
    public void onCanceled() {
    }
}
