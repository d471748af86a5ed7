package com.solvarel.di

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.solrevik.button.db.DaoManager

@Suppress("DEPRECATION")
abstract class DatabaseProvider {
    companion object {
        @JvmStatic
        fun getDatabase(context: Context): SQLiteDatabase {
            return DaoManager.getDaoManager(context.applicationContext).daoSession.database.rawDatabase as SQLiteDatabase
        }
    }
}
