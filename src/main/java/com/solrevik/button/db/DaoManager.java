/*
 * Lazily builds one process-wide DaoSession and a matching AsyncSession over the writable database
 * opened by ButtonDatabaseHelper, using the application context. Callers obtain them through
 * getDaoManager, whose first call performs the setup.
 */
package com.solrevik.button.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrevik.button.db.model.dao.DaoMaster;
import com.solrevik.button.db.model.dao.DaoSession;

import de.greenrobot.dao.async.AsyncSession;

public class DaoManager {

    private AsyncSession asyncSession;
    private DaoSession daoSession;
    private Context appContext;
    private static DaoManager daoManager = new DaoManager();
    private boolean inited;

    private DaoManager() {
    }

    public static DaoManager getDaoManager(Context context) {

        // Setup runs only while inited is false; setInited(false) makes the next call open a new
        // helper and replace both sessions.
        if (!daoManager.isInited()) {
            daoManager.init(context);
        }
        return daoManager;
    }

    private void init(Context context) {
        // The application context is kept rather than the given one, so an activity passed in is
        // not held.
        appContext = context.getApplicationContext();

        setupDatabase();
        inited = true;
    }

    private void setupDatabase() {
        DaoMaster.OpenHelper helper = new ButtonDatabaseHelper(appContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        // the async session needs the created session, not null
        asyncSession = new AsyncSession(daoSession);
    }

    public void dropAll() {
        // Uses a fresh helper and closes it afterwards; the sessions built in setupDatabase keep
        // using the connection from their own helper.
        DaoMaster.OpenHelper helper = new ButtonDatabaseHelper(appContext);

        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, true);
        helper.close();
    }


    public DaoSession getDaoSession() {
        return daoSession;
    }

    public AsyncSession getAsyncDaoSession() {
        return asyncSession;
    }


    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }
}
