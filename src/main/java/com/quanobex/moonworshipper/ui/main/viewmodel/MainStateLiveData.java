package com.quanobex.moonworshipper.ui.main.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.n;
import androidx.lifecycle.p;
import androidx.lifecycle.q;

import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import java.util.List;

/**
 * Only the alarm list and vacation mode sources trigger a recompute. The power-nap value is read
 * when one of them changes, not observed itself.
 */
public final class MainStateLiveData extends n<MainListState> {

    private final LiveData<List<Alarm>> alarms;
    private final p<PowerNapTimestampPref> nextPowernap;
    private final p<Boolean> vacationMode;

    public MainStateLiveData(LiveData<List<Alarm>> alarmListData,
                             p<PowerNapTimestampPref> nextPowernapAlarm,
                             p<Boolean> vacationModeData) {

        this.alarms = alarmListData;
        this.nextPowernap = nextPowernapAlarm;
        this.vacationMode = vacationModeData;

        //Need to initialize vacation mode value...
        vacationModeData.n(false);

        o(alarmListData, new q<List<Alarm>>() {
            @Override
            public void a(List<Alarm> alarms) {

                refresh(MainStateLiveData.this);
            }
        });

        o(vacationModeData, new q<Boolean>() {
            @Override
            public void a(Boolean booleanValue) {

                refresh(MainStateLiveData.this);
            }
        });
    }

    private static void refresh(MainStateLiveData mainStateLiveData) {

        mainStateLiveData.updateState();
    }

    /**
     * Empty is returned until both the vacation flag and the alarm list have a value. After that,
     * vacation wins, then alarms or an active power nap give Alarms.
     */
    private MainListState computeState() {

        boolean initializing = vacationMode.e() == null;

        if (initializing) {
            return MainListState.Empty;
        }

        List<Alarm> alarmValue = alarms.e();

        if (alarmValue == null) {
            return MainListState.Empty;
        }

        PowerNapTimestampPref powerNap = nextPowernap.e();

        boolean hasActivePowernap = powerNap != null && powerNap.isActive();
        boolean vacation = vacationMode.e().booleanValue();

        return vacation
                ? MainListState.Vacation : alarmValue.size() > 0 || hasActivePowernap || vacation
                ? MainListState.Alarms : MainListState.Empty;
    }

    /**
     * Publishes only when the computed state differs from the one returned by e(), so repeated
     * identical states cause no update.
     */
    private void updateState() {

        MainListState state = computeState();

        if (state != e()) {
            n(state);
        }
    }
}
