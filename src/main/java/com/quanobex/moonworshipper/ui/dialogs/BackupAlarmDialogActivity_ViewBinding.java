/*
 * Binds BackupAlarmDialogActivity to its layout. The constructor copies the background, card and
 * moon views from source into the activity's fields and sends OK button clicks to onOK. unbind
 * later clears those fields and the listener.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

public class BackupAlarmDialogActivity_ViewBinding implements Unbinder {
  private BackupAlarmDialogActivity target;

  private View okButton;

  public BackupAlarmDialogActivity_ViewBinding(final BackupAlarmDialogActivity target,
      View source) {
    this.target = target;

    View view;
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mCardView = Utils.findRequiredView(source, R.id.card, "field 'mCardView'");
    target.mMoon = Utils.findRequiredView(source, R.id.moon, "field 'mMoon'");
    // A missing id makes the lookup fail with an error that quotes this description. The
    // debouncing listener filters rapid repeated clicks before it calls onOK.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOK'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before anything else, so a second unbind throws instead of running again.
    BackupAlarmDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCardView = null;
    target.mMoon = null;

    okButton.setOnClickListener(null);
    okButton = null;
  }
}
