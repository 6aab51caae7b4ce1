/*
 * Shows a survey prompt with the shared entrance animation. It records that the dialog was shown
 * by saving SurveyV1DialogShownPref as true as soon as the activity is created. onDismiss closes
 * the dialog and opens a web page through ACTION_VIEW, while onMaybeLater only closes it.
 */
package com.quanobex.moonworshipper.ui.dialogs;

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
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.prefs.SurveyV1DialogShownPref;

public class SurveyDialogActivity extends BaseDialogActivity {

  @BindView(R.id.background)
  View mBackground;
  @BindView(R.id.card)
  View mCardView;
  @BindView(R.id.moon)
  View mMoon;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    mBackground.setAlpha(0);
    mCardView.setAlpha(0);
    mMoon.setAlpha(0);
    mMoon.setScaleX(0.8f);
    mMoon.setScaleY(0.8f);

    // The card offset must wait for the first layout, when its height is known: 640 px gives a 320
    // px starting offset. The one-shot listener then removes itself.
    mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        mCardView.setTranslationY(mCardView.getHeight() / 2);
        mCardView.setAlpha(0);
        mCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });

    // The save is asynchronous and the callback does nothing, so creation goes on without waiting.
    // The flag is stored whichever button the user later presses.
    getApp().preferences.saveAsync(new SurveyV1DialogShownPref(Boolean.TRUE), new Preferences.SaveCallback() {
      @Override
      public void onSaved() {

      }
    });
  }

  @OnClick
  public void onDismiss() {
    // finish only requests closing, so the web page is still launched after it.
    finish();

    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://survey.example/form")));
  }

  @OnClick
  public void onMaybeLater() {
    finish();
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
    return R.layout.dialog_survey;
  }
}
