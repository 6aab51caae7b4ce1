/*
 * Shows a backup reminder card and measures how long it stays open. onCreate hides the views,
 * tracks the screen and records the start time. The OK button passes "backup" and 1 to PopupState
 * and closes, and the overridden finish reports the time since onCreate. Views are animated in
 * when focus changes, as in the other dialogs.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.analytics.events.BackupDialogDismissedEvent;
import com.quanobex.moonworshipper.screens.ShareScreenKit;
import com.quanobex.moonworshipper.contextutil.PopupState;

public class BackupAlarmDialogActivity extends BaseDialogActivity {

    @BindView(R.id.background)
    View mBackground;
    @BindView(R.id.card)
    View mCardView;
    @BindView(R.id.moon)
    View mMoon;

    private long startTime;

    public static Intent createIntent(Context packageContext) {
        return new Intent(packageContext, BackupAlarmDialogActivity.class);
    }

    /**
     * Any call to finish, from onOK or elsewhere, reports the duration; e.g. created at 10,000 ms
     * and finished at 13,500 ms gives 3,500 ms.
     */
    @Override
    public void finish() {
        super.finish();

        // Reports how long the dialog was shown
        getApp().getAnalytics().track(new BackupDialogDismissedEvent(System.currentTimeMillis() - startTime));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_backup_alarm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBackground.setAlpha(0);
        mCardView.setAlpha(0);
        mMoon.setAlpha(0);
        mMoon.setScaleX(0.8f);
        mMoon.setScaleY(0.8f);

        mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCardView.setTranslationY(mCardView.getHeight() / 2);
                mCardView.setAlpha(0);
                mCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Tracked from onCreate, so once per creation rather than each time the activity becomes
        // visible, unlike the onStart tracking of the other dialogs.
        getApp().getAnalytics().track(new ShareScreenKit());

        // startTime is set after the view setup, so the duration covers the time from the end of
        // onCreate to finish.
        startTime = System.currentTimeMillis();
    }

    @OnClick
    public void onOK() {
        PopupState.savePopupState(this, "backup", 1);

        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        mBackground.animate().alpha(1).setDuration(400).start();
        mCardView.animate().alpha(1).translationY(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
        mMoon.animate().alpha(1).scaleX(1).scaleY(1).setStartDelay(250).setDuration(150).setInterpolator(new AccelerateInterpolator(1f)).start();
    }
}
