/*
 * Binds StoragePermissionDialogActivity to its layout. The background view is stored in
 * mBackground and also wired to onCancel, the card, moon, moon base and face views fill their
 * fields, and the no and yes buttons call onNo and onYes. unbind clears the five fields and three
 * listeners, and a second call throws.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

import pl.droidsonroids.gif.GifImageView;

public class StoragePermissionDialogActivity_ViewBinding implements Unbinder {
  private StoragePermissionDialogActivity target;

  private View backgroundView;

  private View noButton;

  private View yesButton;

  public StoragePermissionDialogActivity_ViewBinding(final StoragePermissionDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the description names both. A
    // missing id fails construction with that text.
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
    // The typed lookups fail if the view found is not an ImageView or a GifImageView, so the
    // layout must use those classes for these ids.
    target.mMoonBase = Utils.findRequiredViewAsType(source, R.id.moon_base, "field 'mMoonBase'", ImageView.class);
    target.mGif = Utils.findRequiredViewAsType(source, R.id.face, "field 'mGif'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onNo'");
    noButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onYes'");
    yesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYes();
      }
    });
  }

  @Override
  public void unbind() {
    StoragePermissionDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCardView = null;
    target.mMoon = null;
    target.mMoonBase = null;
    target.mGif = null;

    // The listeners capture the activity, so detaching them lets the views stop referencing it.
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    noButton.setOnClickListener(null);
    noButton = null;
    yesButton.setOnClickListener(null);
    yesButton = null;
  }
}
