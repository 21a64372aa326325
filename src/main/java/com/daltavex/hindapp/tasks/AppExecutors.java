/*
 * Holds one process-wide set of executors, built once when the class loads and reached through
 * static getters. Background tasks use the network pool and UI work goes through the main-thread
 * executor. The primary and secondary executors wrap one shared priority pool. A depth-limited
 * executor runs nested work inline on the caller until the nesting gets too deep, then moves it to
 * the network pool.
 */
package com.daltavex.hindapp.tasks;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.daltavex.hindapp.tasks.executor.ConcurrencyLimitedExecutor;
import com.daltavex.hindapp.tasks.executor.PriorityThreadPoolExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutors {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    @SuppressWarnings("WeakerAccess")
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    @SuppressWarnings("WeakerAccess")
    static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final ExecutorService networkExecutor;
    private final ScheduledExecutorService scheduledExecutor;
    private final Executor sameThreadExecutor;
    private final Executor mainThreadExecutor;

    private final ConcurrencyLimitedExecutor primaryExecutor;
    private final ConcurrencyLimitedExecutor secondaryExecutor;

    private AppExecutors() {
        this.networkExecutor = createNetworkPool();
        this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        this.sameThreadExecutor = new DepthLimitedExecutor();
        this.mainThreadExecutor = new MainThreadExecutor();

        // Both wrappers below submit to this same pool instance, so they share its threads.
        PriorityThreadPoolExecutor executor = new PriorityThreadPoolExecutor(10);
        this.primaryExecutor = new ConcurrencyLimitedExecutor(2, executor);
        this.secondaryExecutor = new ConcurrencyLimitedExecutor(2, executor);
    }

    public static ConcurrencyLimitedExecutor getPrimaryExecutor() {
        return INSTANCE.primaryExecutor;
    }

    @SuppressLint("NewApi")
    public static void enableCoreTimeOut(ThreadPoolExecutor executor, boolean mayTimeOut) {
        // allowCoreThreadTimeOut needs API 9; on older releases core threads stay alive.
        if (Build.VERSION.SDK_INT >= 9)
            executor.allowCoreThreadTimeOut(mayTimeOut);
    }

    public static ConcurrencyLimitedExecutor getSecondaryExecutor() {
        return INSTANCE.secondaryExecutor;
    }

    public static ExecutorService getNetworkExecutor() {
        return INSTANCE.networkExecutor;
    }

    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    public static ExecutorService createNetworkPool() {
        // Because the LinkedBlockingQueue is unbounded, new tasks queue instead of adding threads,
        // so the pool stays at its core size. Idle threads, core ones included, end after one
        // second.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        enableCoreTimeOut(executor, true);
        return executor;
    }

    static class MainThreadExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            // A fresh Handler on the main looper is made for each call, and the command runs later
            // on the main thread, never inline.
            new Handler(Looper.getMainLooper()).post(command);
        }

    }

    static class DepthLimitedExecutor implements Executor {

        /**
         * Per-thread count of how many execute calls are currently nested on that thread.
         */
        private ThreadLocal<Integer> depth = new ThreadLocal<>();

        private int incrementDepth() {
            Integer depth = this.depth.get();
            if (depth == null) depth = 0;
            this.depth.set(++depth);
            return depth;
        }

        private int decrementDepth() {
            Integer depth = this.depth.get();
            if (depth == null) depth = 0;
            int newDepth = --depth;
            // At zero the entry is removed rather than stored, so idle threads keep no value.
            if (newDepth == 0)
                this.depth.remove();
            else
                this.depth.set(newDepth);
            return newDepth;
        }

        @Override
        public void execute(Runnable command) {
            // Example: a task that calls execute from inside itself sixteen times reaches depth 16
            // on the last call. That call is queued and returns at once, so depth falls back to
            // 15.
            int depth = incrementDepth();
            try {
                if (depth <= 15) {
                    // Up to 15 nested tasks run directly on the calling thread.
                    command.run();
                } else {
                    // Deeper nesting is handed off to a pool thread.
                    getNetworkExecutor().execute(command);
                }
            } finally {
                // In finally so the count drops even when the command throws.
                decrementDepth();
            }
        }

    }

}
