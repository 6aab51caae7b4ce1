/*
 * Binds ShareDialogActivity to its layout. Background, card and moon are stored in the activity's
 * fields, and the later, dismiss and invite buttons call onMaybeLater, onDismiss and
 * onInviteClicked through debouncing listeners. The background gets no click listener here, so a
 * tap on it does nothing through this binding. unbind detaches everything once.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

public class ShareDialogActivity_ViewBinding implements Unbinder {
  private ShareDialogActivity target;

  private View laterButton;

  private View dismissButton;

  private View inviteButton;

  public ShareDialogActivity_ViewBinding(final ShareDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mCardView = Utils.findRequiredView(source, R.id.card, "field 'mCardView'");
    target.mMoon = Utils.findRequiredView(source, R.id.moon, "field 'mMoon'");
    // Each listener captures the final target parameter, so unbind must detach the listeners for
    // the buttons to stop referencing the activity.
    view = Utils.findRequiredView(source, R.id.btn_later, "method 'onMaybeLater'");
    laterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaybeLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dismiss, "method 'onDismiss'");
    dismissButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite, "method 'onInviteClicked'");
    inviteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared on the activity itself, so its view references are null after unbind.
    target.mBackground = null;
    target.mCardView = null;
    target.mMoon = null;

    laterButton.setOnClickListener(null);
    laterButton = null;
    dismissButton.setOnClickListener(null);
    dismissButton = null;
    inviteButton.setOnClickListener(null);
    inviteButton = null;
  }
}
