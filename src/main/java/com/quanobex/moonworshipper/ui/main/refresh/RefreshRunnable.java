package com.quanobex.moonworshipper.ui.main.refresh;

import com.quanobex.moonworshipper.ui.main.list.AlarmListRecyclerView;

/**
 * A runnable that calls a refresh method on a view
 */
final class RefreshRunnable implements Runnable {

    /**
     * This holds a strong reference to the view only until the posted runnable has run.
     */
    final AlarmListRecyclerView view;
    RefreshRunnable(AlarmListRecyclerView alarmListRecyclerView) {
        this.view = alarmListRecyclerView;
    }

    @Override
    public final void run() {
        view.refresh();
    }

}
