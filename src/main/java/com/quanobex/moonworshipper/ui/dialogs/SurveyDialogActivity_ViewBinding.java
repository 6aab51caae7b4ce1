/*
 * Binds SurveyDialogActivity's background, card and moon views by id, and wires the No and Yes
 * buttons to onMaybeLater and onDismiss. unbind undoes all of it, and may run only once.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

public class SurveyDialogActivity_ViewBinding implements Unbinder {
  private SurveyDialogActivity target;

  private View btnNo;

  private View btnYes;

  public SurveyDialogActivity_ViewBinding(SurveyDialogActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout, quoting the description
    // string, so a layout without these ids fails at bind time.
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mCardView = Utils.findRequiredView(source, R.id.card, "field 'mCardView'");
    target.mMoon = Utils.findRequiredView(source, R.id.moon, "field 'mMoon'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onMaybeLater'");
    btnNo = view;
    // Butter Knife's debouncing listener ignores further clicks until it re-enables itself through
    // a posted callback, so a quick double tap calls onMaybeLater once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMaybeLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onDismiss'");
    btnYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismiss();
      }
    });
  }

  @Override
  public void unbind() {
    SurveyDialogActivity target = this.target;
    // A second unbind throws. The button views are kept in fields only so their listeners can be
    // removed here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCardView = null;
    target.mMoon = null;

    btnNo.setOnClickListener(null);
    btnNo = null;
    btnYes.setOnClickListener(null);
    btnYes = null;
  }
}
