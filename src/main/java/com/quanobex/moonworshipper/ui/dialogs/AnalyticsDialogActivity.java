/*
 * Asks the user to opt in to analytics. Each checkbox change tracks an opt-in or opt-out event,
 * sets the running analytics flag and stores the choice. The OK button stores that the dialog was
 * shown and closes only once that save reports back. Views start hidden and are animated in on
 * focus change, as in the other dialogs.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.analytics.events.AnalyticsOptInEvent;
import com.quanobex.moonworshipper.analytics.events.AnalyticsOptOutEvent;
import com.quanobex.moonworshipper.screens.AnalyticsDialogKit;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.prefs.AnalyticsDialogShownPref;
import com.quanobex.moonworshipper.settings2.AnalyticsOptInSetting;

public class AnalyticsDialogActivity extends BaseDialogActivity {

    @BindView(R.id.background) View mBackground;
    @BindView(R.id.card) View mCardView;
    @BindView(R.id.moon) View mMoon;

    @OnCheckedChanged
    public void onAnalyticsCheckBoxChanged(boolean isChecked) {
        if (isChecked) {
            getApp().getAnalytics().track(new AnalyticsOptInEvent());
        } else {
            getApp().getAnalytics().track(new AnalyticsOptOutEvent());
        }

        // Flag and stored setting follow every toggle, not only the state when OK is pressed.
        getApp().getAnalytics().getSettings().setEnabled(isChecked);
        getApp().preferences.save(new AnalyticsOptInSetting(isChecked));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBackground.setAlpha(0);
        mCardView.setAlpha(0);
        mMoon.setAlpha(0);
        mMoon.setScaleX(0.8f);
        mMoon.setScaleY(0.8f);

        // Waits for layout to know the card's height, pushes it down by half of it, then removes
        // itself so it runs once.
        mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCardView.setTranslationY(mCardView.getHeight() / 2);
                mCardView.setAlpha(0);
                mCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_analytics_optin;
    }

    @OnClick
    public void onDismiss() {
        // finish runs only from the save callback, so the activity does not close before the shown
        // flag is written; if onSaved never comes, the dialog stays open.
        getApp().preferences.saveAsync(new AnalyticsDialogShownPref(true), new Preferences.SaveCallback() {
            @Override
            public void onSaved() {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        // Tracks the dialog each time it becomes visible.
        super.onStart();
        getApp().getAnalytics().track(new AnalyticsDialogKit());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        mBackground.animate().alpha(1).setDuration(400).start();
        mCardView.animate().alpha(1).translationY(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
        mMoon.animate().alpha(1).scaleX(1).scaleY(1).setStartDelay(250).setDuration(150).setInterpolator(new AccelerateInterpolator(1f)).start();
    }
}
