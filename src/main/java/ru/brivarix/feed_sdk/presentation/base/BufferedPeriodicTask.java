/*
 * Collects entities from any thread and delivers them in batches on a single scheduler thread.
 * enqueue appends under a lock, and each scheduled run copies and clears the queue under the same
 * lock, then feeds the copy to the consumer outside it. Runs do nothing while inactive, and active
 * starts false, so nothing is delivered until setActive(true); skipped entities stay queued for
 * the next active run. start must be called once, and stop ends the scheduler.
 */
package ru.brivarix.feed_sdk.presentation.base;

import java.util.Queue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BufferedPeriodicTask<T> {
    private static final String TAG = BufferedPeriodicTask.class.getName();

    /**
     * Guards every read and write of queue; the run copies and clears in one block so no enqueued
     * entity is lost or delivered twice.
     */
    private Object lock;

    private Runnable task;
    private ScheduledExecutorService executor;

    private long initialDelay;
    private long period;
    private TimeUnit unit;

    private volatile boolean active;
    private volatile Queue<T> queue;

    /**
     * Every period, while active, hands everything queued since the last run to the consumer, in
     * order. It runs on its own thread.
     */
    public BufferedPeriodicTask(final Consumer<T> consumer, long initialDelay, long period, TimeUnit unit) {
        this.lock = new Object();
        this.queue = new java.util.LinkedList<>();
        this.executor = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.task = new Runnable() {
            @Override
            public void run() {
                if (!active) {
                    return;
                }
                java.util.List<T> drained = new java.util.ArrayList<>();
                // Delivery happens after the lock is released, so a slow consumer never blocks
                // callers of enqueue.
                synchronized (lock) {
                    drained.addAll(queue);
                    queue.clear();
                }
                for (T entity : drained) {
                    consumer.accept(entity);
                }
            }
        };
    }

    /** Receives the drained entities. */
    public interface Consumer<T> {
        void accept(T entity);
    }

    public void start() {
        // Calling start twice schedules two runs per period, and calling it after stop throws
        // RejectedExecutionException from the executor.
        executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public void stop() {
        // After shutdown, further periodic runs are cancelled, so anything still in the queue is
        // never delivered.
        executor.shutdown();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void enqueue(T entity) {
        synchronized (lock) {
            queue.add(entity);
        }
    }
}
