/*
 * Connects TapChallengeDialogActivity's fields and buttons to its layout. The constructor stores
 * the coordinator layout, background, card and question picker in the activity. It sends
 * background clicks to onDismiss, btn_set to onSet and btn_remove to onRemove. unbind clears
 * fields and listeners and may only run once.
 */
package com.quanobex.moonworshipper.ui.dialogs.challenges;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.ui.views.timepicker.NumberPicker;

public class TapChallengeDialogActivity_ViewBinding implements Unbinder {
  private TapChallengeDialogActivity target;

  private View backgroundView;

  /**
   * Held only so unbind can remove the button's listener; the activity has no field for this view.
   */
  private View setButton;

  private View removeButton;

  public TapChallengeDialogActivity_ViewBinding(final TapChallengeDialogActivity target,
      View source) {
    this.target = target;

    View view;
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.background, "field 'mBackground' and method 'onDismiss'");
    target.mBackground = view;
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismiss();
      }
    });
    target.mCardView = Utils.findRequiredView(source, R.id.card, "field 'mCardView'");
    // spinner_questions must be the timepicker NumberPicker class, or the typed lookup throws.
    target.mQuestionsPicker = Utils.findRequiredViewAsType(source, R.id.spinner_questions, "field 'mQuestionsPicker'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.btn_set, "method 'onSet'");
    setButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onRemove'");
    removeButton = view;
    // Debouncing keeps rapid taps from calling onRemove more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemove();
      }
    });
  }

  @Override
  public void unbind() {
    TapChallengeDialogActivity target = this.target;
    // target is null after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoordinatorLayout = null;
    target.mBackground = null;
    target.mCardView = null;
    target.mQuestionsPicker = null;

    // Detaching the listeners before dropping the references stops the views from holding the
    // listeners that capture the activity.
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    setButton.setOnClickListener(null);
    setButton = null;
    removeButton.setOnClickListener(null);
    removeButton = null;
  }
}
