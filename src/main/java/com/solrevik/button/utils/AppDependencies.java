package com.solrevik.button.utils;

import android.app.Application;

import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.DbThread;

/**
 * The app-wide parts that are not built by Dagger and that the services started next expect to be
 * there: the database thread and the database.
 */
final class AppDependencies {

    private AppDependencies() {
    }

    static void initialize(Application application) {
        DbThread.initialize();
        DatabaseManager.getInstance(application);
    }
}
