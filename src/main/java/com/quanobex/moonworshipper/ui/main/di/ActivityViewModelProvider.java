package com.quanobex.moonworshipper.ui.main.di;

import com.quanobex.moonworshipper.ui.main.viewmodel.AlarmListViewModel;

public final class ActivityViewModelProvider implements f.a.a {
    /**
     * Asks the module on every call; reuse comes only from ViewModelProviders.
     */
    public static AlarmListViewModel get(MainActivityModule mainActivityModule) {
        AlarmListViewModel viewModel = mainActivityModule.createActivityViewModel();
        e.b.b_2.b(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
