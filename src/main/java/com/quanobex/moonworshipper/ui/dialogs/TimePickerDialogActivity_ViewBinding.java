/*
 * Binds every annotated view of TimePickerDialogActivity by id, checking types, and wires the
 * background, Cancel and Set clicks to onDismiss, onCancel and onSet. The activity's bound fields
 * are usable only after this constructor has run. unbind clears the fields and the three
 * listeners, and may run only once.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.ui.views.timepicker.TimePicker;

import pl.droidsonroids.gif.GifImageView;

public class TimePickerDialogActivity_ViewBinding implements Unbinder {
  private TimePickerDialogActivity target;

  private View viewBackground;

  private View btnCancel;

  private View btnSet;

  /**
   * target is final because the click listeners capture it. They keep calling that instance until
   * unbind removes them.
   */
  public TimePickerDialogActivity_ViewBinding(final TimePickerDialogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in its message.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    View view;
    // The background is both a field and the dismiss click target, so it is also kept in
    // viewBackground for unbind to clear its listener.
    view = Utils.findRequiredView(source, R.id.background, "field 'mBackground' and method 'onDismiss'");
    target.mBackground = view;
    viewBackground = view;
    // Debounced: further clicks are ignored until the listener re-enables itself through a posted
    // callback, so a double tap dismisses once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismiss();
      }
    });
    target.mCardView = Utils.findRequiredView(source, R.id.card, "field 'mCardView'");
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'mSwitcher'", ViewSwitcher.class);
    target.mPermissionText = Utils.findRequiredViewAsType(source, R.id.btn_permission, "field 'mPermissionText'", TextView.class);
    target.mSunriseContainer = Utils.findRequiredViewAsType(source, R.id.sunrise_container, "field 'mSunriseContainer'", LinearLayout.class);
    target.mSunriseTextView = Utils.findRequiredViewAsType(source, R.id.textView_sunrise, "field 'mSunriseTextView'", TextView.class);
    target.mSunsetTextView = Utils.findRequiredViewAsType(source, R.id.textView_sunset, "field 'mSunsetTextView'", TextView.class);
    target.mGif = Utils.findRequiredViewAsType(source, R.id.face, "field 'mGif'", GifImageView.class);
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'mTimePicker'", TimePicker.class);
    View view2;
    // Cancel and Set are not fields on the activity. Only this binding holds them, so it can clear
    // them in unbind.
    view2 = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    btnCancel = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    view2 = Utils.findRequiredView(source, R.id.btn_set, "method 'onSet'");
    btnSet = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSet();
      }
    });
  }

  @Override
  public void unbind() {
    TimePickerDialogActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's null checks on mSunriseTextView, mPermissionText and mSwitcher rely on this
    // nulling when async callbacks arrive late.
    target.mCoordinatorLayout = null;
    target.mBackground = null;
    target.mCardView = null;
    target.mSwitcher = null;
    target.mPermissionText = null;
    target.mSunriseContainer = null;
    target.mSunriseTextView = null;
    target.mSunsetTextView = null;
    target.mGif = null;
    target.mTimePicker = null;

    viewBackground.setOnClickListener(null);
    viewBackground = null;
    btnCancel.setOnClickListener(null);
    btnCancel = null;
    btnSet.setOnClickListener(null);
    btnSet = null;
  }
}
