/*
 * Shows the active power nap row: its saved time, formatted with the adapter's time format, and a
 * switch always drawn as on. Flipping the switch saves a PowerNapTimestampPref holding 0. Once
 * that save completes, it waits 200 ms and then calls onDeleteRequested on the deleted-alarm
 * listener.
 */
package com.quanobex.moonworshipper.ui.main.list;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.contextutil.TimeFormatKt;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref;
import com.quanobex.moonworshipper.ui.main.list.listeners.AlarmListListeners;

import java.util.Objects;

public final class PowerNapViewHolder extends BaseViewHolder {
    private final AlarmListViewHolder.ViewHolderListener viewHolderListener;
    private final AlarmListListeners alarmListeners;
    private final AlarmListViewHolder.AdapterListener adapterListener;

    public final AlarmListListeners getListeners() {
        return this.alarmListeners;
    }

    public PowerNapViewHolder(View view, AlarmListViewHolder.ViewHolderListener viewHolderListener, AlarmListListeners alarmListeners, AlarmListViewHolder.AdapterListener adapterListener) {
        super(view);
        this.viewHolderListener = viewHolderListener;
        this.alarmListeners = alarmListeners;
        this.adapterListener = adapterListener;
    }

    public final void bindPowerNap(PowerNapTimestampPref powernapFlag, int position) {
        Long value = powernapFlag.getValue();
        // A pref with no value throws NullPointerException here, before anything is drawn.
        Objects.requireNonNull(value);
        String format = TimeFormatKt.formatTime(value, this.adapterListener.getTimeFormat());
        View  view = this.itemView.findViewById(R.id.textView_time);
        ((TextView) view).setText(format);
        final SwitchCompat SwitchCompat = (SwitchCompat) this.itemView.findViewById(R.id.switch_active);
        // The old listener is dropped first, so setChecked on a reused holder does not fire it and
        // trigger another save.
        SwitchCompat.setOnCheckedChangeListener(null);
        SwitchCompat.setChecked(true);
        SwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                Context context = buttonView.getContext();
                // Any change fires this; since the switch starts on, the first change is the user
                // turning it off.
                App.from(context).getPreferences().saveAsync(new PowerNapTimestampPref(0L), new Preferences.SaveCallback() {

                    @Override
                    public void onSaved() {
                        // postDelayed runs the request on the main thread 200 ms later, through
                        // the switch's view.
                        buttonView.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                PowerNapViewHolder.this.getListeners().getDeletedAlarmListener().onDeleteRequested();
                            }
                        },200);
                    }
                });
            }
        });
    }
}
