/*
 * Binds RateDialogActivity to its layout. Background, card and moon are stored in the activity's
 * fields, and the later, dismiss and rate buttons call onMaybeLater, onDismiss and onRateClicked
 * through debouncing click listeners. unbind clears the fields and all three listeners, and can
 * run only once.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

public class RateDialogActivity_ViewBinding implements Unbinder {
  private RateDialogActivity target;

  /**
   * The button views are kept only so that unbind can detach their listeners.
   */
  private View laterButton;

  private View dismissButton;

  private View rateButton;

  public RateDialogActivity_ViewBinding(final RateDialogActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks any of these six ids, construction fails with an error naming the quoted
    // field or method.
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mCardView = Utils.findRequiredView(source, R.id.card, "field 'mCardView'");
    target.mMoon = Utils.findRequiredView(source, R.id.moon, "field 'mMoon'");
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
    view = Utils.findRequiredView(source, R.id.btn_rate, "method 'onRateClicked'");
    rateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RateDialogActivity target = this.target;
    // Nulling target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCardView = null;
    target.mMoon = null;

    laterButton.setOnClickListener(null);
    laterButton = null;
    dismissButton.setOnClickListener(null);
    dismissButton = null;
    rateButton.setOnClickListener(null);
    rateButton = null;
  }
}
