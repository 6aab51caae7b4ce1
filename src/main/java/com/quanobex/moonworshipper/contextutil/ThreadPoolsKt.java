/*
 * Creates two shared executors once, when the class loads: a single-thread executor and a pool of
 * three threads.
 */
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
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        // At most three tasks run at once; extra tasks wait in the pool's queue.
        fixedThreadPool = Executors.newFixedThreadPool(3);
    }
}
