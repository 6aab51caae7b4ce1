package com.quanobex.moonworshipper.ui.main.di;

import com.quanobex.moonworshipper.ui.main.list.presenter.AlarmListPresenter;

public final class AlarmListPresenterProvider implements f.a.a {
    /**
     * Creates a new presenter on every call; no instance is kept here.
     */
    public static AlarmListPresenter get(MainActivityModule mainActivityModule) {
        AlarmListPresenter presenter = mainActivityModule.createAlarmListPresenter();
        e.b.b_2.b(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
