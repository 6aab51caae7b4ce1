package com.quanobex.moonworshipper.ui.main.list;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.alarm.MathPuzzle;
import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.ui.main.list.listeners.AlarmListListeners;
import com.quanobex.moonworshipper.ui.main.list.ringtone.RingtoneTitle;

/**
 * Holder for an ordinary alarm row; all drawing and input goes through mAlarmView.
 */
public class AlarmListViewHolder extends BaseViewHolder {

    @BindView(R.id.alarmView)
    AlarmListItemView mAlarmView;

    AlarmListViewHolder(final View view, ViewHolderListener viewHolderListener, AlarmListListeners alarmListeners, AdapterListener adapterListener) {
        super(view);
        // mAlarmView is null until this binding runs, so it must come before setListeners.
        ButterKnife.bind(this, view);

        mAlarmView.setListeners(viewHolderListener, alarmListeners, adapterListener);

    }

    public void bind(final Alarm alarm, RingtoneTitle ringtoneTitle, int position) {
        mAlarmView.bind(alarm, ringtoneTitle, position);
    }

    /**
     * Row callbacks back to the screen that owns the list.
     */
    public interface ViewHolderListener {
        void onAlarmChanged(int position, String alarmValue, MathPuzzle.Difficulty alarmPuzzle, int type);
        void onAlarmClicked(Alarm alarm);
        LocationActivity getSettings();
    }


    /**
     * Implemented inside AlarmListAdapter. removeAlarm removes the alarm at index mAlarm only if
     * its type is still i.
     */
    public interface AdapterListener{
        String getLabel();
        void removeAlarm(int mAlarm, int i);
    }



}
