/*
 * Builds a new DefaultUserRepository on each get() call from three stored providers: a Context, an
 * SQLiteDatabase and an RxJava Scheduler. The constructor keeps the providers after checking them,
 * when assertions are enabled. Values are taken only at get().
 */
package com.solvarel.repositories;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DefaultUserRepositoryFactory implements Factory<DefaultUserRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<SQLiteDatabase> databaseProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  public DefaultUserRepositoryFactory(
      Provider<Context> contextProvider,
      Provider<SQLiteDatabase> databaseProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider) {
    // The three asserts guard only assertion-enabled runs. Otherwise a null provider fails later
    // with a NullPointerException inside get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DefaultUserRepository get() {
    // The order is context, database, scheduler. SqliteContactRepositoryFactory puts the database
    // before the context.
    return new DefaultUserRepository(
        contextProvider.get(), databaseProvider.get(), schedulerProvider.get());
  }

  public static Factory<DefaultUserRepository> create(
      Provider<Context> contextProvider,
      Provider<SQLiteDatabase> databaseProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider) {
    return new DefaultUserRepositoryFactory(contextProvider, databaseProvider, schedulerProvider);
  }
}
