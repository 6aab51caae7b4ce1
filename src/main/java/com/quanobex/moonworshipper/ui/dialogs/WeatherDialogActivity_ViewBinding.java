/*
 * Binds WeatherDialogActivity's background, card and moon views, and sends debounced Buy Now
 * clicks to onBuyNow. unbind clears them, and may run only once.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

public class WeatherDialogActivity_ViewBinding implements Unbinder {
  private WeatherDialogActivity target;

  private View btnBuyNow;

  public WeatherDialogActivity_ViewBinding(WeatherDialogActivity target, View source) {
    this.target = target;

    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mCardView = Utils.findRequiredView(source, R.id.card, "field 'mCardView'");
    target.mMoon = Utils.findRequiredView(source, R.id.moon, "field 'mMoon'");
    View view;
    // Only the button is kept in this binding, because unbind must remove its listener; the three
    // views are held by the activity.
    view = Utils.findRequiredView(source, R.id.btn_buyNow, "method 'onBuyNow'");
    btnBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyNow();
      }
    });
  }

  @Override
  public void unbind() {
    WeatherDialogActivity target = this.target;
    // A second call throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCardView = null;
    target.mMoon = null;

    btnBuyNow.setOnClickListener(null);
    btnBuyNow = null;
  }
}
