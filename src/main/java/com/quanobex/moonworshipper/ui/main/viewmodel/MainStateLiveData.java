/*
 * Combines the alarm list, the vacation flag and the next power nap into a single MainListState.
 * The state is recomputed whenever the alarm list or the vacation flag changes, and the power nap
 * value is read only at those moments, so a change to the power nap alone does not update the
 * state. The constructor sets the vacation flag to false, and a new value is published only when
 * the computed state differs from the current one.
 */
package com.quanobex.moonworshipper.ui.main.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import java.util.List;

public final class MainStateLiveData extends MediatorLiveData<MainListState> {

    private final LiveData<List<Alarm>> alarms;
    private final MutableLiveData<PowerNapTimestampPref> nextPowernap;
    private final MutableLiveData<Boolean> vacationMode;

    public MainStateLiveData(LiveData<List<Alarm>> alarmListData,
                             MutableLiveData<PowerNapTimestampPref> nextPowernapAlarm,
                             MutableLiveData<Boolean> vacationModeData) {

        this.alarms = alarmListData;
        this.nextPowernap = nextPowernapAlarm;
        this.vacationMode = vacationModeData;

        //Need to initialize vacation mode value...
        vacationModeData.setValue(false);

        addSource(alarmListData, new Observer<List<Alarm>>() {
            @Override
            public void onChanged(List<Alarm> alarms) {

                refresh(MainStateLiveData.this);
            }
        });

        addSource(vacationModeData, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean booleanValue) {

                refresh(MainStateLiveData.this);
            }
        });
    }

    private static void refresh(MainStateLiveData mainStateLiveData) {

        mainStateLiveData.updateState();
    }

    private MainListState computeState() {

        // A vacation flag that was never set counts as still initializing, and the state reported
        // for it is Empty.
        boolean initializing = vacationMode.getValue() == null;

        if (initializing) {
            return MainListState.Empty;
        }

        List<Alarm> alarmValue = alarms.getValue();

        // Until the alarm list has loaded, the state reported is Empty, not Loading.
        if (alarmValue == null) {
            return MainListState.Empty;
        }

        PowerNapTimestampPref powerNap = nextPowernap.getValue();

        boolean hasActivePowernap = powerNap != null && powerNap.isActive();
        // The value cannot be null here, because a null vacation flag already returned above.
        boolean vacation = vacationMode.getValue().booleanValue();

        // Vacation mode wins over everything else. With vacation off, zero alarms and an active
        // power nap give Alarms, and zero alarms with no active power nap give Empty.
        return vacation
                ? MainListState.Vacation : alarmValue.size() > 0 || hasActivePowernap || vacation
                ? MainListState.Alarms : MainListState.Empty;
    }

    private void updateState() {

        MainListState state = computeState();

        // Skipping an equal state keeps observers from being notified twice with the same value;
        // setValue has to run on the main thread.
        if (state != getValue()) {
            setValue(state);
        }
    }
}
