/*
 * Asks the user to rate the app, tracks that the rating screen was shown, and records the choice
 * under the popup key "rate". onDismiss stores -1, onRateClicked stores 1 after opening the store
 * page, and onMaybeLater stores nothing. The views start hidden, the card is offset by half its
 * height after the first layout, and focus changes animate them in.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.analytics.events.RatingDoneEvent;
import com.quanobex.moonworshipper.screens.RatingScreenKit;
import com.quanobex.moonworshipper.contextutil.DaysTracker;
import com.quanobex.moonworshipper.contextutil.PopupState;

public class RateDialogActivity extends BaseDialogActivity {
  @BindView(R.id.background)
  View mBackground;
  @BindView(R.id.card)
  View mCardView;
  @BindView(R.id.moon)
  View mMoon;

  public static Intent createIntent(Context context) {
    return new Intent(context, RateDialogActivity.class);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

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

    // This runs in onCreate, so the screen is tracked again each time the activity is created.
    getApp().getAnalytics().track(new RatingScreenKit());
  }

  @OnClick
  public void onDismiss() {
    PopupState.savePopupState(this, "rate", -1);
    finish();
  }

  @OnClick
  public void onMaybeLater() {
    finish();
  }

  @OnClick
  public void onRateClicked() {
    // Opens the Google Play listing for this app's package name through ACTION_VIEW. The state is
    // saved only after startActivity returns, so if no activity handles the intent, the call
    // throws before anything is stored.
    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));

    startActivity(goToMarket);
    PopupState.savePopupState(this, "rate", 1);
    finish();

    // finish only asks the activity to close, so this registration still runs. Each day value
    // delivered to the listener is sent as a RatingDoneEvent.
    DaysTracker.observeDaysSince(getApp(), new DaysTracker.DaysListener() {
      @Override
      public void onDaysChanged(long day) {
        RateDialogActivity.this.getApp().analytics.track(new RatingDoneEvent(day));
      }
    });
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    mBackground.animate()
            .alpha(1)
            .setDuration(400)
            .start();
    mCardView.animate()
            .alpha(1)
            .translationY(0)
            .setDuration(400)
            .setInterpolator(new DecelerateInterpolator())
            .start();
    mMoon.animate()
            .alpha(1)
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(250)
            .setDuration(150)
            .setInterpolator(new AccelerateInterpolator(1f))
            .start();
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_rate_v2;
  }
}
