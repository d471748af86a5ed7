/*
 * Serializes database work on one background HandlerThread and lets UI code pause it. Work enters
 * through handle, handleFirst or handleInTransaction, or through SCHEDULER for Rx streams, and
 * each path ends up as a message on HANDLER. While lockedByUi is set, each message about to be
 * dispatched first waits on a shared lock. The wait ends when setLockedByUi(false) notifies it or
 * when it times out.
 */
package com.solrevik.button.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.solrevik.button.logger.ButtonLogger;

import rx.Scheduler;

public final class DatabaseOperationHelper {

    /**
     * Upper bound in milliseconds, 15 000, on how long one message waits while the UI lock is set.
     */
    private static final int CLEAR_LOCK_DELAY = 15 * 1000;
    private static final int RETRY_DELAY = 500;

    private static final Object lock = new Object();
    /**
     * Volatile because it is written by callers on other threads and read on the handler thread
     * without holding the lock.
     */
    private static volatile boolean lockedByUi;

    private static final Runnable clearLockRunnable = new Runnable() {
        @Override
        public void run() {
            lockedByUi = false;
        }
    };

    private static final HandlerThread HANDLER_THREAD = new HandlerThread(DatabaseOperationHelper.class.getSimpleName(), 1);
    public static final Handler HANDLER;
    public final static Scheduler SCHEDULER;

    static {
        HANDLER_THREAD.start();
        HANDLER = new Handler(HANDLER_THREAD.getLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                ButtonLogger.debug("dispatchMessage: " + lockedByUi);
                // The wait happens once per message; after the timeout the message runs even if
                // the flag is still set.
                if (lockedByUi) {
                    synchronized (lock) {
                        try {
                            lock.wait(CLEAR_LOCK_DELAY);
                        } catch (InterruptedException e) {
                            ButtonLogger.exception(e);
                        }
                    }
                }
                ButtonLogger.debug("dispatchMessage start");
                super.dispatchMessage(msg);
            }
        };
        SCHEDULER = FastHandlerScheduler.from(HANDLER);
    }

    public static void setLockedByUi(boolean lockedByUi) {
        ButtonLogger.debug("setLockedByUi: " + lockedByUi);
        DatabaseOperationHelper.lockedByUi = lockedByUi;
        if (!lockedByUi) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public static void handle(Runnable runnable) {
        DatabaseOperationHelper.handle(runnable, 0);
    }

    public static void handle(Runnable runnable, long delay) {
        if (runnable != null) {
            // Runs inline only when called from the handler thread with no delay; otherwise it is
            // queued behind any messages already waiting.
            if (delay > 0 || Thread.currentThread() != HANDLER_THREAD) {
                HANDLER.postDelayed(runnable, delay);
            } else {
                runnable.run();
            }
        }
    }

    public static void handleInTransaction(final Context context, final Runnable runnable) {
        DatabaseOperationHelper.handleInTransaction(context, runnable, 0);
    }

    public static void handleInTransaction(final Context context, final Runnable runnable, long delay) {
        handle(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = (SQLiteDatabase) DatabaseManager.getInstance(context).getDaoSession().getDatabase().getRawDatabase();
                try {
                    db.beginTransaction();
                    // Any throwable from the work is logged and swallowed;
                    // setTransactionSuccessful is then skipped, so endTransaction rolls back the
                    // changes.
                    runnable.run();
                    db.setTransactionSuccessful();
                } catch (Throwable e) {
                    ButtonLogger.exception(e);
                } finally {
                    db.endTransaction();
                }
            }
        }, delay);
    }

    public static void handleFirst(Runnable runnable) {
        if (runnable != null) {
            // Unlike handle, work from other threads jumps ahead of messages already queued.
            if (Thread.currentThread() == HANDLER_THREAD) {
                runnable.run();
            } else {
                HANDLER.postAtFrontOfQueue(runnable);
            }
        }
    }
}
