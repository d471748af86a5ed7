/*
 * Supplies shared executors and a main-thread Handler. newSingleThreadExecutor and
 * newFixedThreadPool wrap standard executors in BgExecutorService. The wrapper's threads get Java
 * priority 4 when created and Android background priority the first time each one runs a task.
 * UI_FEEDBACK is a plain two-thread pool without that wrapper.
 */
package com.solrevik.button.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helper class to provide predefined executors
 */
public final class ExecutorUtils {

    /**
     * Created at class load as a single named background thread, so tasks submitted here run one
     * after another.
     */
    public static final ExecutorService BG_IO_EXECUTOR = newSingleThreadExecutor("BG_IO_EXECUTOR");

    public static final ExecutorService UI_FEEDBACK = Executors.newFixedThreadPool(2);

    /**
     * Runnables posted here run on the main thread.
     */
    public static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static ExecutorService newSingleThreadExecutor(final String threadName) {
        return new BgExecutorService(Executors.newSingleThreadExecutor(
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        return newBgThread(r, threadName);
                    }
                }));
    }

    private static Thread newBgThread(Runnable r, String threadName) {
        Thread thread = new Thread(r, threadName);
        // 4 is one below Thread.NORM_PRIORITY (5).
        thread.setPriority(4);
        return thread;
    }

    public static ExecutorService newFixedThreadPool(int maxThreads, final String namePrefix) {
        return new BgExecutorService(Executors.newFixedThreadPool(maxThreads,
                new ThreadFactory() {
                    // One counter per pool, so its threads are named "prefix #0", "prefix #1" and
                    // so on.
                    final AtomicInteger counter = new AtomicInteger(0);

                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        return newBgThread(r, namePrefix + " #" + counter.getAndIncrement());
                    }
                }));
    }

    private static class BgExecutorService extends DelegatingExecutorService {
        /**
         * Each worker thread sees its own flag, starting true.
         */
        private final ThreadLocal<Boolean> setPriority = new ThreadLocal<Boolean>() {
            @Override
            protected Boolean initialValue() {
                return true;
            }
        };

        private BgExecutorService(ExecutorService exec) {
            super(exec);
        }

        @Override
        public void execute(@NonNull final Runnable command) {
            super.execute(new Runnable() {
                @Override
                public void run() {
                    // The flag limits setThreadPriority to each thread's first task; later tasks
                    // on that thread keep whatever priority it then has.
                    if (setPriority.get()) {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                        setPriority.set(false);
                    }
                    command.run();
                }
            });
        }
    }


}
