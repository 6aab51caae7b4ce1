/*
 * Static setters that assign four MainActivity fields from code outside that class.
 */
package com.quanobex.moonworshipper.ui.main;

import com.quanobex.moonworshipper.ui.main.list.listeners.AlarmListListeners;
import com.quanobex.moonworshipper.ui.main.viewmodel.AlarmListViewModel;
import com.quanobex.moonworshipper.ui.main.viewmodel.MainViewModel;

public final class MainActivityFields {

    /**
     * Parameter names differ from the fields they fill: viewState goes to prefsModel, adapter to
     * alarmListeners, presenter to instanceModel and dialogController to viewModel.
     */
    public static void setViewState(MainActivity mainActivity, MainPreferenceState viewState) {
        mainActivity.prefsModel = viewState;
    }

    public static void setListAdapter(MainActivity mainActivity, AlarmListListeners adapter) {
        mainActivity.alarmListeners =  adapter;
    }

    public static void setPresenter(MainActivity mainActivity, MainViewModel presenter) {
        mainActivity.instanceModel = presenter;
    }

    public static void setDialogController(MainActivity mainActivity, AlarmListViewModel dialogController) {
        mainActivity.viewModel = dialogController;
    }
}
