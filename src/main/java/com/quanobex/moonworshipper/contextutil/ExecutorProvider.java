/*
 * Bundles three executors for disk work, network work and main-thread callbacks. The public
 * constructor takes the disk and network executors from ThreadPoolsKt's static pools, so every
 * instance built that way shares the same threads.
 */
package com.quanobex.moonworshipper.contextutil;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ExecutorProvider {
    /**
     * From the public constructor this is a single-thread executor, so disk tasks run one at a
     * time in submission order.
     */
    private final Executor diskIo;
    private final Executor networkIo;
    private final Executor mainThread;

    private ExecutorProvider(Executor diskIo, Executor networkIo, Executor mainThread) {
        this.diskIo = diskIo;
        this.networkIo = networkIo;
        this.mainThread = mainThread;
    }

    public Executor getDiskIo() {
        return diskIo;
    }

    public Executor getMainThread() {
        return mainThread;
    }

    public Executor getNetworkIo() {
        return networkIo;
    }

    private static class MainThreadExecutor implements Executor {
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Queues the task on the main looper; it never runs inline, even when called from the
            // main thread.
            mainHandler.post(command);
        }
    }

    public ExecutorProvider() {
        this(
                ThreadPoolsKt.getSingleThreadExecutor(),
                ThreadPoolsKt.getFixedThreadPool(),
                new MainThreadExecutor());
    }
}
