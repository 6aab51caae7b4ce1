/*
 * Each scheduler made through the shared factory starts its own Timer running a
 * RecyclerRefreshTask for the given list view. stop() cancels both the task and the timer. The
 * timer's thread keeps running until it is cancelled, so every scheduler that was created needs a
 * stop call.
 */
package com.quanobex.moonworshipper.ui.main.refresh;

import com.quanobex.moonworshipper.ui.main.list.AlarmListRecyclerView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Refreshes the recycler once a second
 */
public final class RefreshScheduler {

    private RefreshScheduler(AlarmListRecyclerView recyclerView) {

        task = new RecyclerRefreshTask(recyclerView);

        Timer timer = new Timer();

        //Updates every second after a half-second delay
        timer.schedule(task, 500L, 1000L);

        this.timer = timer;
    }

    private TimerTask task;
    private Timer timer;

    public void stop() {

        // A cancelled scheduler cannot be restarted; a new one must come from the factory.
        task.cancel();
        timer.cancel();
    }

    public static final Factory factory = new Factory();

    public static final class Factory {

        private Factory() {
        }

        public RefreshScheduler create(AlarmListRecyclerView recyclerView) {

            return new RefreshScheduler(recyclerView);
        }
    }
}
