/*
 * Hosts the alarm list and owns its AlarmListAdapter. On first use, bindAlarms sets a layout
 * manager and an adapter; after that it feeds new data to the same adapter. setPrefs pushes new
 * settings into that adapter. When the first day of week changes, it instead has reloadAlarms
 * replace the adapter with a new one over the same alarms.
 */
package com.quanobex.moonworshipper.ui.main.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.settings.SettingsLoader;
import com.quanobex.moonworshipper.ui.main.MainPreferenceState;
import com.quanobex.moonworshipper.ui.main.list.listeners.AlarmListListeners;
import com.quanobex.moonworshipper.ui.main.viewmodel.MainListState;

import java.util.List;

public class AlarmListRecyclerView extends RecyclerView {

    public AlarmListRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterUpdateResult bindAlarms(final List<? extends Alarm> alarmData,
                                          final AlarmListViewHolder.ViewHolderListener viewHolderListener,
                                          final AlarmListListeners alarmListeners, SettingsLoader settings) {


        if (getLayoutManager() == null) {
            setLayoutManager(new AlarmListLayoutManager(getContext()));
        }

        AdapterUpdateResult updateResult;
        // getAlarmAdapter is null before the first bind and right after reloadAlarms clears the
        // adapter.
        if (getAlarmAdapter() == null) {
            setAdapter(new AlarmListAdapter(getContext(), alarmData, viewHolderListener, alarmListeners, settings));
            updateResult = AdapterUpdateResult.Set;
        } else {
            getAlarmAdapter().updateAlarms(alarmData, false, settings);
            updateResult = AdapterUpdateResult.Updated;
        }
        return updateResult;
    }

    public AlarmListAdapter getAlarmAdapter() {
        final RecyclerView.Adapter adapter = getAdapter();
        // The cast throws ClassCastException if an adapter of any other type was set.
        return (AlarmListAdapter) adapter;
    }

    public void setPrefs(MainPreferenceState prefs) {
        if (getAlarmAdapter() != null) {
            if (prefs.getFirstDayOfWeekChanged()) {
                reloadAlarms(getAlarmAdapter().getListeners(), prefs);
            } else {
                // Rebuilding items from the same alarms lets the power nap row appear or vanish
                // with the new settings.
                getAlarmAdapter().updateAlarms(getAlarmAdapter().getAlarms(), false, prefs);
                getAlarmAdapter().updateSettings(prefs);
            }
        }
    }

    public void setState(MainListState state) {
        setVisibility(state == MainListState.Alarms ? VISIBLE : GONE);
    }


    public void refresh() {
        if (getAlarmAdapter() != null) {
            getAlarmAdapter().notifyDataSetChanged();
        }
    }

    public void reloadAlarms(AlarmListListeners alarmListeners, SettingsLoader settings) {
        if (getAdapter() == null) return;
        List<? extends Alarm> alarms = getAlarmAdapter().getAlarms();
        // Clearing the adapter first makes bindAlarms build a new one and return Set, instead of
        // updating the old adapter.
        setAdapter(null);
        bindAlarms(alarms,
                alarmListeners.getViewHolderListener(),
                alarmListeners, settings);
    }
}
