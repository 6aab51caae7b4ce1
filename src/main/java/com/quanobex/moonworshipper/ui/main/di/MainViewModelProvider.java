/*
 * Supplies the MainViewModel from MainActivityModule.createMainViewModel. If that returns null, it
 * throws a NullPointerException instead of injecting null.
 */
package com.quanobex.moonworshipper.ui.main.di;

import dagger.internal.Preconditions;

import com.quanobex.moonworshipper.ui.main.viewmodel.MainViewModel;

public final class MainViewModelProvider {
    public static MainViewModel get(MainActivityModule mainActivityModule) {
        MainViewModel viewModel = mainActivityModule.createMainViewModel();
        Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
