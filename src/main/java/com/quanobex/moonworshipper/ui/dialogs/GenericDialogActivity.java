/*
 * Shows a generic dialog whose background, card and moon fade and move in once the window focus
 * changes. onCreate hides the views, and a one-shot layout listener pushes the card down by half
 * its height; onWindowFocusChanged then animates everything to its resting state. A tap on the
 * background or the later button only finishes the activity.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GenericDialogActivity extends BaseDialogActivity {
  @BindView(R.id.background)
  View mBackground;
  @BindView(R.id.card)
  View mCardView;
  @BindView(R.id.moon)
  View mMoon;
  @BindView(R.id.face)
  GifImageView mGif;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mBackground.setAlpha(0);
    mCardView.setAlpha(0);
    mMoon.setAlpha(0);
    mMoon.setScaleX(0.8f);
    mMoon.setScaleY(0.8f);

    // The card's height is 0 until the first layout pass, so the offset waits for it: a 600 px
    // card starts 300 px low. Removing the listener stops later layouts from resetting the offset
    // and alpha while the animation runs.
    mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        mCardView.setTranslationY(mCardView.getHeight() / 2);
        mCardView.setAlpha(0);
        mCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });

    // If the drawable is not a GifDrawable, the cast fails, the exception is logged, and creation
    // still completes.
    try {
      ((GifDrawable)mGif.getDrawable()).setLoopCount(0);
    }catch (ClassCastException e){
      ErrorLogger.logException(e);
    }
  }

  @OnClick
  public void onCancel() {
    finish();
  }

  @OnClick
  public void onNo() {
    finish();
  }

  /**
   * Runs on every focus change, gained or lost. The moon waits 250 ms and runs for 150 ms, so it
   * ends together with the 400 ms card and background animations.
   */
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
    return R.layout.dialog_generic;
  }
}
