/*
 * Connects AnalyticsDialogActivity to its layout. It fills the three view fields, forwards
 * checkbox changes with their checked state to onAnalyticsCheckBoxChanged, and forwards OK clicks
 * to onDismiss. unbind clears fields and listeners and throws if called a second time.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

public class AnalyticsDialogActivity_ViewBinding implements Unbinder {
  private AnalyticsDialogActivity target;

  private View analyticsCheckBox;

  private View okButton;

  public AnalyticsDialogActivity_ViewBinding(AnalyticsDialogActivity target, View source) {
    this.target = target;

    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mCardView = Utils.findRequiredView(source, R.id.card, "field 'mCardView'");
    target.mMoon = Utils.findRequiredView(source, R.id.moon, "field 'mMoon'");
    View view;
    view = Utils.findRequiredView(source, R.id.checkbox_analytics, "method 'onAnalyticsCheckBoxChanged'");
    analyticsCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAnalyticsCheckBoxChanged(p1);
      }
    });
    // findRequiredView throws if this id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_analytics_ok, "method 'onDismiss'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismiss();
      }
    });
  }

  @Override
  public void unbind() {
    AnalyticsDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCardView = null;
    target.mMoon = null;

    ((CompoundButton) analyticsCheckBox).setOnCheckedChangeListener(null);
    analyticsCheckBox = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
