/*
 * Binds GenericDialogActivity to its layout. The background view is stored in mBackground and also
 * wired to onCancel, the card, moon and face views fill their fields, and the later button calls
 * onNo. unbind clears the fields and both listeners.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

import pl.droidsonroids.gif.GifImageView;

public class GenericDialogActivity_ViewBinding implements Unbinder {
  private GenericDialogActivity target;

  private View backgroundView;

  private View laterButton;

  public GenericDialogActivity_ViewBinding(final GenericDialogActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.background, "field 'mBackground' and method 'onCancel'");
    target.mBackground = view;
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.mCardView = Utils.findRequiredView(source, R.id.card, "field 'mCardView'");
    target.mMoon = Utils.findRequiredView(source, R.id.moon, "field 'mMoon'");
    // The typed lookup also checks the view's class, and fails if the face view is not a
    // GifImageView.
    target.mGif = Utils.findRequiredViewAsType(source, R.id.face, "field 'mGif'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_later, "method 'onNo'");
    laterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNo();
      }
    });
  }

  /**
   * Removing the listeners drops the views' hold on the anonymous listeners, which capture the
   * activity. Because target is nulled first, a second unbind throws.
   */
  @Override
  public void unbind() {
    GenericDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCardView = null;
    target.mMoon = null;
    target.mGif = null;

    backgroundView.setOnClickListener(null);
    backgroundView = null;
    laterButton.setOnClickListener(null);
    laterButton = null;
  }
}
