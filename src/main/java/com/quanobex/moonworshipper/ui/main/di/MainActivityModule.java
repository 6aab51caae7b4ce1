/*
 * Builds the objects that MainActivity needs and starts its dependency injection.
 * Companion.injectInto, or the static inject, wraps the activity in a module and hands it to
 * DaggerMainActivityInjector, which calls the module's create methods through the provider
 * classes. createAlarmListPresenter bundles four anonymous listeners that read the activity at
 * call time, so they always see its current instance and preference models. The two view-model
 * methods fetch activity-scoped view models from ViewModelProvider.
 */
package com.quanobex.moonworshipper.ui.main.di;

import com.cookiebits.wakey.premium.R;

import android.content.Intent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quanobex.moonworshipper.alarm.MathPuzzle.Difficulty;
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterScheduler;
import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.notification.UpcomingAlarmNotifier;
import com.quanobex.moonworshipper.settings2.FirstDayOfWeekSetting;
import com.quanobex.moonworshipper.settings2.TimeFormatSetting;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.ui.dialogs.challenges.ChallengeSelectionDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.challenges.MathChallengeDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.challenges.TapChallengeDialogActivity;
import com.quanobex.moonworshipper.ui.main.MainActivity;
import com.quanobex.moonworshipper.ui.main.snackbar.AlarmDeleter;
import com.quanobex.moonworshipper.ui.main.actions.AlarmLabelDialog;
import com.quanobex.moonworshipper.ui.main.list.AlarmListViewHolder;
import com.quanobex.moonworshipper.ui.main.list.listeners.AlarmListListeners;
import com.quanobex.moonworshipper.ui.main.list.listeners.AlarmPreferencesListener;
import com.quanobex.moonworshipper.ui.main.list.listeners.DeletedAlarmListener;
import com.quanobex.moonworshipper.ui.main.list.listeners.ExpandedAlarmListener;
import com.quanobex.moonworshipper.ui.main.viewmodel.AlarmListViewModel;
import com.quanobex.moonworshipper.ui.main.viewmodel.MainViewModel;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityModule {
    /**
     * Single shared Companion instance, created through the constructor that takes a
     * DefaultConstructorMarker.
     */
    public static final Companion Companion = new Companion(null);
    private final MainActivity activity;

    public MainActivityModule(MainActivity activity) {
        // A null activity fails here with an exception that names "mainActivity".
        Intrinsics.checkNotNullParameter(activity, "mainActivity");
        this.activity = activity;
    }

    public final AlarmListListeners createAlarmListPresenter() {
        return new AlarmListListeners(new ExpandedAlarmListener() {
            @Override
            public boolean isExpanded(int alarmId) {
                // Expansion is the selection state kept in the activity's instance model, not in
                // the list item.
                return activity.getInstanceModel().getList().isSelected(alarmId);
            }

            @Override
            public void expand(int alarmId) {
                // This toggles the item, so calling expand on an item that is already expanded
                // collapses it.
                activity.getInstanceModel().getList().toggleItem(alarmId);
            }
        }, new DeletedAlarmListener() {
            @Override
            public void onDeleteRequested() {
                // Deleting the powernap alarm first refreshes preferences, then asks for alarm
                // registration tagged with its caller string, then cancels the upcoming-alarm
                // notification with id -12345.
                activity.refreshPrefs();
                AlarmRegisterScheduler.scheduleRegistration(activity, "MainActivity:onPowernapAlarmDeleted");
                UpcomingAlarmNotifier.cancel(activity, -12345);
            }

            @Override
            public void onAlarmDeleted(int alarmId) {
                // R.id.coordinatorLayout must be present in the activity's layout as a
                // CoordinatorLayout, because the result is cast to that type before the deleted
                // snackbar is shown.
                AlarmDeleter.showDeletedSnackbar(activity, (CoordinatorLayout) activity.findViewById(R.id.coordinatorLayout), alarmId);
            }
        }, new AlarmPreferencesListener() {
            @Override
            public TimeFormatSetting getTimeFormat() {
                return activity.getPrefsModel().getTimeFormat();
            }

            @Override
            public FirstDayOfWeekSetting getFirstDayOfWeek() {
                return activity.getPrefsModel().getFirstDayOfWeek();
            }
        }, new AlarmListViewHolder.ViewHolderListener() {
            @Override
            public void onAlarmChanged(int alarmId, String challengeType, Difficulty difficulty, int puzzleCount) {
                // The challenge type picks the dialog: NONE opens challenge selection, the math
                // and tap types open their own editors, and any other value opens nothing.
                if (Objects.equals(challengeType, Alarm.NONE)) {
                    Intent intent = ChallengeSelectionDialogActivity.createIntent(activity, alarmId);
                    // The request codes 52, 50 and 51 let the activity's onActivityResult tell
                    // which dialog returned.
                    activity.startActivityForResult(intent, 52);
                } else if (Objects.equals(challengeType, "math_to_dismiss")) {
                    Intent intent = MathChallengeDialogActivity.createIntent(activity, alarmId, difficulty, puzzleCount);
                    activity.startActivityForResult(intent, 50);
                } else if (Objects.equals(challengeType, "tap_to_dismiss")) {
                    Intent intent = TapChallengeDialogActivity.createIntent(activity, alarmId, puzzleCount);
                    activity.startActivityForResult(intent, 51);
                }
            }

            @Override
            public LocationActivity getActivity() {
                return activity;
            }

            @Override
            public void onAlarmClicked(Alarm alarm) {
                // A null alarm fails here instead of reaching the label dialog.
                Intrinsics.checkNotNullParameter(alarm, "alarm");
                new AlarmLabelDialog(activity, alarm).show();
            }
        });
    }

    public final MainViewModel createMainViewModel() {
        // Keyed to the activity's ViewModelStore, so a configuration change returns the stored
        // instance and the factory runs only when none exists yet.
        ViewModel viewModel = new ViewModelProvider(activity, new MainViewModel.MainViewModelFactory()).get(MainViewModel.class);
        return (MainViewModel) viewModel;
    }

    public final AlarmListViewModel createActivityViewModel() {
        // The factory receives the app's alarm repository, but it is only used the first time the
        // view model is created for this activity's store.
        ViewModel viewModel = new ViewModelProvider(activity, new AlarmListViewModel.AlarmListViewModelFactory(this.activity.getApp().getAlarmRepository())).get(AlarmListViewModel.class);
        return (AlarmListViewModel) viewModel;
    }

    /**
     * For Kotlin callers, which can't reach the Companion field past the nested class's name.
     */
    public static void inject(MainActivity activity) {
        Companion.injectInto(activity);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Order matters here: setModule must come before build, or build throws, and the module
         * wraps the same activity that is then injected.
         */
        public final void injectInto(MainActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "mainActivity");
            DaggerMainActivityInjector.Builder builder = DaggerMainActivityInjector.builder();
            builder.setModule(new MainActivityModule(activity));
            MainActivityInjector injector = builder.build();
            injector.inject(activity);
        }

        public Companion(DefaultConstructorMarker kotlinConstructor) {
            this();
        }

    }
}
