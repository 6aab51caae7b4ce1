/*
 * Backs the alarm list with one flat items list: the power nap entry comes first when it is
 * active, then every alarm in the order given. Each entry's getItemId serves as its stable id.
 * Compared with the power nap id, that same id picks between the two row layouts. updateAlarms
 * fills items and the ringtone strings, and the constructor calls it before anything else. Rows
 * delete themselves through adapterListener, which drops the entry from both items and the alarm
 * list.
 */
package com.quanobex.moonworshipper.ui.main.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.settings.SettingsLoader;
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref;
import com.quanobex.moonworshipper.ui.main.list.listeners.AlarmListListeners;
import com.quanobex.moonworshipper.ui.main.list.ringtone.RingtoneTitle;

import java.util.ArrayList;
import java.util.List;

public class AlarmListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final AlarmListListeners listeners;
    private final Context context;
    private final LayoutInflater inflater;
    private AlarmListViewHolder.ViewHolderListener viewHolderListener;
    /**
     * The caller's list itself is kept, so removeAlarm also removes the alarm from that list.
     */
    private List<? extends Alarm> alarms;
    private SettingsLoader settings;
    /**
     * Rebuilt by every updateAlarms call; a row position indexes this list, not alarms.
     */
    private List<ItemIdentifiable> items;
    private AlarmListViewHolder.AdapterListener adapterListener = new AlarmListViewHolder.AdapterListener() {
        @Override
        public String getTimeFormat() {
            return listeners.getAlarmPreferencesListener().getTimeFormat().getValue();
        }

        @Override
        public void removeAlarm(int position, int alarmId) {
            // An index past the end or a changed id means the row is stale, so nothing is
            // removed. The position counts the power nap row, so it indexes items.
            if (items.size() <= position || items.get(position).getItemId() != alarmId)
                return;
            // items.remove returns the removed entry, which alarms.remove then drops by equality.
            // With items [nap, id 5, id 7], removeAlarm(2, 7) drops id 7 from both lists, while
            // removeAlarm(2, 5) changes nothing.
            alarms.remove(items.remove(position));
            notifyDataSetChanged();
        }
    };
    /**
     * Read from settings.getRingtoneUri and getRingtoneType in updateAlarms, then handed to each
     * RingtoneTitle built on bind.
     */
    String defaultRingtone;
    String fallbackRingtone;

    private int alarmViewType = 0;
    private int powerNapViewType = 1;

    public AlarmListAdapter(Context context, List<? extends Alarm> alarmData, AlarmListViewHolder.ViewHolderListener viewHolderListener, AlarmListListeners listeners, SettingsLoader settings) {
        this.settings = settings;
        this.listeners = listeners;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.viewHolderListener = viewHolderListener;
        // Stable ids come from getItemId, so each entry's id must stay unique and unchanged while
        // it is listed.
        setHasStableIds(true);
        // Passing true skips the notifyDataSetChanged call at the end of updateAlarms.
        updateAlarms(alarmData, true, settings);
    }

    public AlarmListListeners getListeners() {
        return listeners;
    }

    public List<? extends Alarm> getAlarms() {
        return alarms;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The power nap entry is recognised by its fixed item id
        if (getItemId(position) == -12345L) {
            // getItemViewType finds this row through getPowerNapTimestamp().getItemId(), so that id and
            // -12345 must match or these casts fail.
            PowerNapTimestampPref powerNap = (PowerNapTimestampPref) items.get(position);
            ((PowerNapViewHolder) holder).bindPowerNap(powerNap, position);
        } else {

            Alarm alarm = (Alarm) items.get(position);
            final RingtoneTitle title = new RingtoneTitle(context, alarm, defaultRingtone, fallbackRingtone);
            ((AlarmListViewHolder) holder).bind(alarm, title, position);
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType 1 gives the power nap layout and any other value the alarm layout; both holders
        // share the one adapterListener.
        if (viewType == powerNapViewType)
            return new PowerNapViewHolder(inflater.inflate(
                    R.layout.view_alarm_powernap_item, parent, false),
                    viewHolderListener, listeners, adapterListener);
        else return new AlarmListViewHolder(inflater.inflate(
                R.layout.recycler_item_alarm, parent, false),
                viewHolderListener, listeners, adapterListener);
    }

    public void updateAlarms(List<? extends Alarm> alarms, boolean notify, SettingsLoader settings) {
        this.settings = settings;
        this.alarms = alarms;

        defaultRingtone = settings.getRingtoneUri().getValue();
        fallbackRingtone = settings.getRingtoneType().getValue();

        items = new ArrayList<>();
        PowerNapTimestampPref powerNapTimestampPref = settings.getPowerNapTimestamp();
        if (powerNapTimestampPref.isActive())
            items.add(powerNapTimestampPref);
        items.addAll(this.alarms);

        // Only a false notify triggers a full refresh; bindAlarms and setPrefs pass false, and the
        // constructor passes true.
        if (!notify)
            notifyDataSetChanged();
    }

    public void updateSettings(SettingsLoader settings) {
        this.settings = settings;
        // Only settings change here; items and the ringtone strings keep the values from the last
        // updateAlarms.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The int id is widened to long; the power nap row must return -12345 here for
        // onBindViewHolder to bind it as that row.
        return items.get(position).getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getItemId() == settings.getPowerNapTimestamp().getItemId())
            return powerNapViewType;
        return alarmViewType;

    }
}
