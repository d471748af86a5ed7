/*
 * Holds process-wide executors and handlers, built once when the class loads: a one-thread IO
 * executor, a two-thread worker pool, a main-thread handler and a handler on its own looper
 * thread. The IO executor wraps its tasks, so the first task on its thread lowers that thread's
 * Android scheduling priority to background. The background handler's thread starts at minimum
 * Java priority and is raised to 4 by a posted task.
 */
package com.solrevik.button.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Threads {

    public static final ExecutorService ioExecutor;
    public static final ExecutorService workerPool;
    public static final Handler mainHandler;
    public static final Handler backgroundHandler;

    static {
        ioExecutor = createNamedExecutor("BG_IO_EXECUTOR");
        workerPool = Executors.newFixedThreadPool(2);
        mainHandler = new Handler(Looper.getMainLooper());

        HandlerThread bgtask = new HandlerThread("BG_HANDLER", Thread.MIN_PRIORITY);
        // The thread must be started before getLooper, which waits for a running thread's looper
        // and gives null for one not started.
        bgtask.start();

        backgroundHandler = new Handler(bgtask.getLooper());
        // The thread was created at Thread.MIN_PRIORITY (1). The posted task raises it to 4 once
        // the looper runs it.
        boostPriority(backgroundHandler);
    }

    public static ExecutorService createNamedExecutor(String name) {
        // Every thread this factory creates gets the given name and Java priority 4, which is one
        // below Thread.NORM_PRIORITY.
        return new PriorityExecutor(Executors.newSingleThreadExecutor(r -> newNamedThread(r, name)));
    }

    private static Thread newNamedThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setPriority(4);
        return thread;
    }

    public static void boostPriority(Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(4);
            }
        });
    }

    private static class PriorityExecutor extends DelegatingExecutorService {

        // true until the current worker thread got the background priority
        private final ThreadLocal<Boolean> priorityPending
                = new ThreadLocal<Boolean>() {
            @Override
            protected Boolean initialValue() {
                return initialFlag();
            }

            protected Boolean initialFlag() {
                return Boolean.TRUE;
            }
        };

        private PriorityExecutor(ExecutorService executor) {
            super(executor);
        }

        @Override
        public void execute(final Runnable task) {
            super.execute(new Runnable() {
                @Override
                public void run() {
                    // The flag is per thread, so the priority call runs once per worker thread, on
                    // its first task. A replacement thread starts with the flag true again.
                    if (priorityPending.get()) {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        // Later tasks on the same thread skip the system call.
                        priorityPending.set(Boolean.FALSE);
                    }
                    task.run();
                }
            });
        }
    }
}
