/*
 * Funnels database work onto one HandlerThread, started in the static initializer. post and
 * postAtFront run work inline when already on that thread, and otherwise queue it. The
 * runInTransaction methods wrap queued work in a greenDAO transaction from DatabaseManager. Every
 * message, including those queued through the Rx scheduler built on the same handler, passes
 * through dispatchMessage and its optional wait on LOCK.
 */
package com.solrevik.button.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.solrevik.button.db.model.dao.DaoSession;
import com.jaldatro.common.log.Logger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.Collection;

import rx.Scheduler;

/**
 * Runs database work on a dedicated handler thread. While the UI lock flag is set,
 * each dispatched message first waits up to 15 seconds on the lock.
 */
public final class DbThread {

	/**
	 * Monitor used for the dispatch wait; a notify on it releases a waiting dispatch before the
	 * 15-second timeout.
	 */
	private static final Object LOCK = new Object();

	static Object getLock() {
		return LOCK;
	}

	private static final Thread mainThread = Looper.getMainLooper().getThread();

	private static volatile boolean uiLocked;

	public static void setLockedByUi(final boolean uiLocked) {
		Logger.verbose("setLockedByUi: %b", uiLocked);
	}

	private static final HandlerThread thread;

	public static final Handler handler;
	public static final Scheduler scheduler;

	/**
	 * Calling this empty static method forces class initialization, which starts the thread and
	 * builds the handler and scheduler.
	 */
	public static void initialize() {
	}

	static {
		thread = new HandlerThread(DbThread.class.getSimpleName(), 1);
		thread.start();

		final Looper looper = thread.getLooper();

		handler = new Handler(looper) {
			@Override
			public void dispatchMessage(final Message msg) {
				Logger.verbose("dispatchMessage: %b", uiLocked);
				if (uiLocked) {
					synchronized (getLock()) {
						try {
							// wait releases the monitor and resumes on notify or after 15 seconds;
							// an interrupt is only logged, and the message is still dispatched.
							getLock().wait(15_000);
						} catch (final InterruptedException e) {
							Logger.logException(e);
						}
					}
				}
				Logger.verbose("dispatchMessage start");
				super.dispatchMessage(msg);
			}
		};
		scheduler = HandlerScheduler.create(handler);

		// Runs as the first queued task on the new thread, setting its Java thread priority to 4
		// after construction with priority 1.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(4);
			}
		});
	}

	public static void post(final Runnable r) {
		postDelayed(r, 0);
	}

	public static void postDelayed(final Runnable r, final long delayMillis) {
		if (r != null) {
			// Work is queued unless the caller is already on the database thread with no delay.
			// Queued work waits at least 3 ms, so post from the main thread waits 3 ms and
			// postDelayed(r, 10) waits 10 ms. A null Runnable is ignored.
			if (delayMillis > 0 || Thread.currentThread() != thread) {
				handler.postDelayed(r, Math.max(delayMillis, 3));
			} else {
				r.run();
			}
		}
	}

	public static void runInTransaction(final Context context, final Runnable r) {
		runInTransactionDelayed(context, r, 0);
	}

	/**
	 * A throwable from r is logged and swallowed, so setTransactionSuccessful is skipped.
	 * endTransaction then rolls the work back, and the caller is never told.
	 */
	public static void runInTransactionDelayed(final Context context, final Runnable r, final long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				final Database db = DatabaseManager.getInstance(context).getDaoSession().getDatabase();
				try {

					Logger.debug("beginTransaction");
					db.beginTransaction();
					r.run();
					db.setTransactionSuccessful();
				} catch (final Throwable throwable) {
					Logger.logException(throwable);
				} finally {
					db.endTransaction();
					Logger.debug("endTransaction");
				}
			}
		}, delayMillis);
	}

	/**
	 * Queues r ahead of all pending messages; on the database thread it runs at once instead.
	 */
	public static void postAtFront(final Runnable r) {
		if (r != null) {
			if (Thread.currentThread() != thread) {
				handler.postAtFrontOfQueue(r);
			} else {
				r.run();
			}
		}
	}

	/**
	 * Deletes every row from each DAO's table in the session on the calling thread; the database
	 * and session stay open.
	 */
	public static void closeAll(final Context context) {
		final DaoSession daoSession = DatabaseManager.getInstance(context).getDaoSession();
		if (daoSession != null) {
			final Collection<AbstractDao<?, ?>> daos = daoSession.getAllDaos();
			for (AbstractDao<?, ?> dao : daos) {
				dao.deleteAll();
			}
		}
	}
}
