/*
 * Alarm row holder whose single AlarmListItemView does all the drawing. Listeners are handed to
 * that view once, when the holder is built, and bind passes it each alarm the row shows.
 */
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

public class AlarmListViewHolder extends BaseViewHolder {

    @BindView(R.id.alarmView)
    AlarmListItemView mAlarmView;

    AlarmListViewHolder(final View view, ViewHolderListener viewHolderListener, AlarmListListeners alarmListeners, AdapterListener adapterListener) {
        super(view);
        // Fills mAlarmView from the item view; it must run before setListeners, which would
        // otherwise act on a null field.
        ButterKnife.bind(this, view);

        mAlarmView.setListeners(viewHolderListener, alarmListeners, adapterListener);

    }

    public void bind(final Alarm alarm, RingtoneTitle ringtoneTitle, int position) {
        mAlarmView.bind(alarm, ringtoneTitle, position);
    }

    /**
     * Callbacks from alarm rows to their host: onAlarmChanged reports an alarm's challenge type,
     * difficulty and puzzle count, and onAlarmClicked reports a tap.
     */
    public interface ViewHolderListener {
        void onAlarmChanged(int alarmId, String challengeType, MathPuzzle.Difficulty difficulty, int puzzleCount);
        void onAlarmClicked(Alarm alarm);
        LocationActivity getActivity();
    }


    /**
     * Implemented inside AlarmListAdapter. removeAlarm removes the alarm at index position only if
     * its id is still alarmId.
     */
    public interface AdapterListener{
        String getTimeFormat();
        void removeAlarm(int position, int alarmId);
    }



}
