/*
 * Dagger factory for SQLiteDatabase: each get reads a Context from the injected provider and hands
 * it to DatabaseProvider.getDatabase, rejecting a null result via Preconditions.checkNotNull.
 */
package com.solvarel.di;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class DatabaseProviderFactory implements Factory<SQLiteDatabase> {
    private final Provider<Context> contextProvider;

    public DatabaseProviderFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SQLiteDatabase get() {
        return provide();
    }

    public SQLiteDatabase provide() {
        // Nothing is cached here; whether repeated calls share one database depends on
        // DatabaseProvider.getDatabase.
        return Preconditions.checkNotNull(DatabaseProvider.getDatabase(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SQLiteDatabase> create(Provider<Context> contextProvider) {
        return new DatabaseProviderFactory(contextProvider);
    }
}
