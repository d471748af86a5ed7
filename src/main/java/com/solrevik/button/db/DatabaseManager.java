/*
 * Lazily builds a single process-wide greenDAO session over the app database, using double-checked
 * locking on a volatile flag. The first getInstance call opens the database, which runs any
 * onUpgrade, and later calls return the same instance.
 */
package com.solrevik.button.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrevik.button.db.model.dao.DaoMaster;
import com.solrevik.button.db.model.dao.DaoSession;

/** Creates the application's database once and holds its session. */
public class DatabaseManager {
	private static final DatabaseManager INSTANCE = new DatabaseManager();
	private DaoSession daoSession;
	private volatile boolean initialized;

	private DatabaseManager() {
	}

	/**
	 * The context is used only on the first successful call; later calls ignore it. The
	 * synchronized re-check keeps concurrent first calls from running init twice.
	 */
	public static DatabaseManager getInstance(final Context context) {
		if (!INSTANCE.initialized) {
			synchronized (INSTANCE) {
				if (!INSTANCE.initialized) {
					INSTANCE.init(context);
				}
			}
		}
		return INSTANCE;
	}

	private void init(final Context context) {
		final Context appContext = context.getApplicationContext();
		final DatabaseHelper dbHelper = new DatabaseHelper(appContext);
		// Opening the writable database is what triggers schema creation or
		// DatabaseHelper.onUpgrade, on the calling thread.
		final SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.enableWriteAheadLogging();
		final DaoMaster daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		// The volatile write comes after daoSession is assigned, so a thread that sees initialized
		// as true also sees the session.
		initialized = true;
	}

	/** Get the current database session */
	public DaoSession getDaoSession() {
		return daoSession;
	}

}
