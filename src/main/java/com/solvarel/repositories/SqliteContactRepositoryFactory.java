/*
 * Builds a new SqliteContactRepository on each get() call from three stored providers: an
 * SQLiteDatabase, a Context and an RxJava Scheduler. The constructor keeps them after
 * assertion-only null checks, and create only wraps it.
 */
package com.solvarel.repositories;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SqliteContactRepositoryFactory implements Factory<SqliteContactRepository> {
  private final Provider<SQLiteDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  public SqliteContactRepositoryFactory(
      Provider<SQLiteDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider) {
    // These checks run only with assertions enabled; otherwise a null provider is stored and fails
    // at get().
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SqliteContactRepository get() {
    // The database comes before the context here, unlike DefaultUserRepositoryFactory. Keep this
    // order matched to the repository constructor when editing.
    return new SqliteContactRepository(
        databaseProvider.get(), contextProvider.get(), schedulerProvider.get());
  }

  public static Factory<SqliteContactRepository> create(
      Provider<SQLiteDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider) {
    return new SqliteContactRepositoryFactory(databaseProvider, contextProvider, schedulerProvider);
  }
}
