/*
 * Connects AboutDialogActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's fields, and attaches click listeners that call onCancel, onDismiss and
 * onSunriseApiClick. unbind undoes this, clearing the fields and listeners.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

public class AboutDialogActivity_ViewBinding implements Unbinder {
  private AboutDialogActivity target;

  private View backgroundView;

  private View dismissButton;

  private View sunriseButton;

  public AboutDialogActivity_ViewBinding(AboutDialogActivity target, View sourceView) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, with the quoted description in the message.
    view = Utils.findRequiredView(sourceView, R.id.background, "field 'mBackground' and method 'onCancel'");
    target.mBackground = view;
    // The background is both a field and a click target, so it is kept here to remove its listener
    // in unbind.
    backgroundView = view;
    // Debouncing listeners ignore further clicks until re-enabled on the next main-thread pass, so
    // a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.mCardView = Utils.findRequiredView(sourceView, R.id.card, "field 'mCardView'");
    target.mMoon = Utils.findRequiredView(sourceView, R.id.moon, "field 'mMoon'");
    target.mVersion = Utils.findRequiredViewAsType(sourceView, R.id.textView_version, "field 'mVersion'", TextView.class);
    view = Utils.findRequiredView(sourceView, R.id.btn_dismiss, "method 'onDismiss'");
    dismissButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismiss();
      }
    });
    view = Utils.findRequiredView(sourceView, R.id.sunrise_api, "method 'onSunriseApiClick'");
    sunriseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSunriseApiClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutDialogActivity target = this.target;
    // A second unbind throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCardView = null;
    target.mMoon = null;
    target.mVersion = null;

    backgroundView.setOnClickListener(null);
    backgroundView = null;
    dismissButton.setOnClickListener(null);
    dismissButton = null;
    sunriseButton.setOnClickListener(null);
    sunriseButton = null;
  }
}
