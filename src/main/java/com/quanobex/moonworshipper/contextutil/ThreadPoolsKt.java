package com.quanobex.moonworshipper.contextutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolsKt {
    private static final ExecutorService singleThreadExecutor;
    private static final ExecutorService fixedThreadPool;

    public static final ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public static final ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }

    static {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor = newSingleThreadExecutor;
        // With three threads, any further tasks wait in the queue.
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(3);
        fixedThreadPool = newFixedThreadPool;
    }
}
