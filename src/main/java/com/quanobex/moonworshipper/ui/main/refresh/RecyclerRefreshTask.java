/*
 * Timer task that, on each tick, posts a refresh to the list view's message queue. It holds the
 * view through a weak reference, so the timer does not keep a destroyed view alive, and it skips
 * ticks once that view has been collected.
 */
package com.quanobex.moonworshipper.ui.main.refresh;

import com.quanobex.moonworshipper.ui.main.list.AlarmListRecyclerView;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * Refresh recycler with a tick
 */
public final class RecyclerRefreshTask extends TimerTask {

    private final WeakReference<AlarmListRecyclerView> viewRef;

    public RecyclerRefreshTask(AlarmListRecyclerView recyclerView) {

        viewRef = new WeakReference<>(recyclerView);
    }

    @Override
    public void run() {

        AlarmListRecyclerView view = viewRef.get();

        if (view != null) {
            // Timer ticks run on the timer's own thread, so the refresh is posted to the view
            // rather than run here.
            view.post(new RefreshRunnable(view));
        }
    }
}
