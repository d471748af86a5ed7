/*
 * Exposes the raw SQLite database behind DatabaseManager's DAO session, always passing the
 * application context rather than the caller's own context.
 */
package com.solvarel.di

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.solrevik.button.db.DatabaseManager

@Suppress("DEPRECATION")
abstract class DatabaseProvider {
    companion object {
        @JvmStatic
        fun getDatabase(context: Context): SQLiteDatabase {
            // The cast throws ClassCastException if the raw database is not an android
            // SQLiteDatabase.
            return DatabaseManager.getInstance(context.applicationContext).daoSession.database.rawDatabase as SQLiteDatabase
        }
    }
}
