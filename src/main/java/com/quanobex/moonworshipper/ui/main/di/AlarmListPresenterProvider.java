/*
 * Supplies the AlarmListListeners built by MainActivityModule.createAlarmListPresenter. A null
 * result stops injection with a NullPointerException instead of reaching MainActivity.
 */
package com.quanobex.moonworshipper.ui.main.di;

import dagger.internal.Preconditions;

import com.quanobex.moonworshipper.ui.main.list.listeners.AlarmListListeners;

public final class AlarmListPresenterProvider {
    public static AlarmListListeners get(MainActivityModule mainActivityModule) {
        AlarmListListeners presenter = mainActivityModule.createAlarmListPresenter();
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
