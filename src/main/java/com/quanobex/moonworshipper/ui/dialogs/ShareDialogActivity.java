/*
 * Invites the user to share the app, tracks that the share screen was shown, and records the
 * outcome under the popup key "share". onDismiss stores -1, and a share that reaches onCompleted
 * stores 1 and closes the dialog, while onMaybeLater only closes it. An activity result with
 * request code 32 and RESULT_OK also stores 1 and closes the dialog. The views use the same
 * sequence as the other dialogs: they start hidden, the card is offset, and they animate in on
 * focus change.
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
import com.quanobex.moonworshipper.screens.ShareScreenKit;
import com.quanobex.moonworshipper.contextutil.PopupState;
import com.quanobex.moonworshipper.common.share.ShareHelper;
import com.quanobex.moonworshipper.common.share.ShareSource;
import com.quanobex.moonworshipper.common.share.TextShareAction;

public class ShareDialogActivity extends BaseDialogActivity {

  @BindView(R.id.background)
  View mBackground;
  @BindView(R.id.card)
  View mCardView;
  @BindView(R.id.moon)
  View mMoon;

  public static Intent createIntent(Context context) {
    return new Intent(context, ShareDialogActivity.class);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other request code or result code leaves the dialog open and stores nothing.
    if (requestCode == 32 && resultCode == RESULT_OK) {
      PopupState.savePopupState(this, "share", 1);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    mBackground.setAlpha(0);
    mCardView.setAlpha(0);
    mMoon.setAlpha(0);
    mMoon.setScaleX(0.8f);
    mMoon.setScaleY(0.8f);

    // Waits for the first layout because the card's height is 0 before it: a 500 px card starts
    // 250 px lower. The listener removes itself after that one call.
    mCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        mCardView.setTranslationY(mCardView.getHeight() / 2);
        mCardView.setAlpha(0);
        mCardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });

    getApp().getAnalytics().track(new ShareScreenKit());
  }

  @OnClick
  public void onDismiss() {
    PopupState.savePopupState(this, "share", -1);
    finish();
  }

  @OnClick
  public void onInviteClicked() {
    // The state is saved and the dialog closed only inside onCompleted, after the base share has
    // run. A share that never reaches onCompleted saves nothing here.
    ShareHelper.share(this, ShareSource.Dialog, new TextShareAction(getApp()) {
      @Override
      public void onCompleted(String text) {
        super.onCompleted(text);
        PopupState.savePopupState(ShareDialogActivity.this, "share", 1);
        ShareDialogActivity.this.finish();
      }
    });
  }

  @OnClick
  public void onMaybeLater() {
    finish();
  }

  /**
   * The moon's 250 ms delay plus 150 ms run ends together with the 400 ms fades. These animations
   * start again on every focus change, gained or lost.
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
    return R.layout.dialog_share_v2;
  }
}
