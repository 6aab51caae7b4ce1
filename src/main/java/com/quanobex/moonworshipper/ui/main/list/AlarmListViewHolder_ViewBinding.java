/*
 * Looks up the alarmView child in a holder's item view and stores it in mAlarmView, failing if it
 * is missing or is not an AlarmListItemView.
 */
package com.quanobex.moonworshipper.ui.main.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cookiebits.wakey.premium.R;

public class AlarmListViewHolder_ViewBinding implements Unbinder {
  private AlarmListViewHolder target;

  public AlarmListViewHolder_ViewBinding(AlarmListViewHolder target, View source) {
    this.target = target;

    target.mAlarmView = Utils.findRequiredViewAsType(source, R.id.alarmView, "field 'mAlarmView'", AlarmListItemView.class);
  }

  @Override
  public void unbind() {
    AlarmListViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlarmView = null;
  }
}
