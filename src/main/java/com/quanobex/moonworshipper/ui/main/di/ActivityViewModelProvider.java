/*
 * Supplies the AlarmListViewModel from MainActivityModule.createActivityViewModel. If the module
 * returns null, it throws a NullPointerException rather than injecting null into the activity.
 */
package com.quanobex.moonworshipper.ui.main.di;

import dagger.internal.Preconditions;

import com.quanobex.moonworshipper.ui.main.viewmodel.AlarmListViewModel;

public final class ActivityViewModelProvider {
    public static AlarmListViewModel get(MainActivityModule mainActivityModule) {
        AlarmListViewModel viewModel = mainActivityModule.createActivityViewModel();
        Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
