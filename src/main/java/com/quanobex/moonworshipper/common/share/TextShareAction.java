package com.quanobex.moonworshipper.common.share;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.analytics.events.ShareEvent;

import fr.tvbarthel.intentshare.d_2;

/**
 * Share action that records every share in analytics.
 */
public class TextShareAction extends d_2 {
    private final App app;
    public String shareVia;

    public TextShareAction(App app) {
        this.app = app;
    }

    @Override
    public void d(String text) {
        // shareVia is a public field, so this logs null unless a caller set it first.
        app.getAnalytics().c(new ShareEvent(text, shareVia));
    }

    @Override
    public void c() {
    }
}
