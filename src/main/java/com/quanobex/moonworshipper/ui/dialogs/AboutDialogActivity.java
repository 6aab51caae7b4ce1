/*
 * Shows the about card with the version text and a web link over a fading background. onCreate
 * hides the background, card and moon and, once the card is measured, pushes it down by half its
 * height. onWindowFocusChanged then animates all three into place. Tapping the background or the
 * dismiss button closes it.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.screens.AboutScreenKit;

public class AboutDialogActivity extends BaseDialogActivity {

    @BindView(R.id.background)
    View mBackground;
    @BindView(R.id.card)
    View mCardView;
    @BindView(R.id.moon)
    View mMoon;

    @BindView(R.id.textView_version)
    TextView mVersion;

    public static Intent createIntent(Context packageContext) {
        return new Intent(packageContext, AboutDialogActivity.class);
    }

    @OnClick
    public void onCancel() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Bound view fields are used right after super.onCreate, so they must be filled by then.
        super.onCreate(savedInstanceState);

        mBackground.setAlpha(0);
        mCardView.setAlpha(0);
        mMoon.setAlpha(0);
        mMoon.setScaleX(0.8f);
        mMoon.setScaleY(0.8f);

        // Height is known only after layout, so the offset waits for the first layout pass; the
        // listener removes itself to run once.
        mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCardView.setTranslationY(mCardView.getHeight() / 2);
                mCardView.setAlpha(0);
                mCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        String text = getString(R.string.aboutScreen_versionX).replace("[X]", "1.5.29");
        mVersion.setText(text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_about;
    }

    @OnClick
    public void onDismiss() {
        finish();
    }

    /**
     * Runs each time the activity becomes visible, e.g. after returning from the browser, so the
     * screen is tracked again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getApp().getAnalytics().track(new AboutScreenKit());
    }

    @OnClick
    public void onSunriseApiClick() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sunrise-sunset.org/")));
    }

    /**
     * hasFocus is not checked, so focus loss replays the animation toward the same end values; the
     * moon starts at 250 ms and lasts 150 ms, ending with the 400 ms card animation.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        mBackground.animate().alpha(1).setDuration(400).start();
        mCardView.animate().alpha(1).translationY(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
        mMoon.animate().alpha(1).scaleX(1).scaleY(1).setStartDelay(250).setDuration(150).setInterpolator(new AccelerateInterpolator(1f)).start();
    }
}
