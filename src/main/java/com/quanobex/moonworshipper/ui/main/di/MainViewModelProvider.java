package com.quanobex.moonworshipper.ui.main.di;

import com.quanobex.moonworshipper.ui.main.viewmodel.MainViewModel;

public final class MainViewModelProvider implements f.a.a {
    /**
     * Asks the module on every call; reuse comes only from ViewModelProviders.
     */
    public static MainViewModel get(MainActivityModule mainActivityModule) {
        MainViewModel viewModel = mainActivityModule.createMainViewModel();
        e.b.b_2.b(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
