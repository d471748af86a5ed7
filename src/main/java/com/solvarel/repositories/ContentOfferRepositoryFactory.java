/*
 * Builds a new ContentOfferRepository on each get() call from a stored SQLiteDatabase provider and
 * a stored Scheduler provider. create only forwards to the constructor.
 */
package com.solvarel.repositories;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContentOfferRepositoryFactory implements Factory<ContentOfferRepository> {
  private final Provider<SQLiteDatabase> databaseProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  public ContentOfferRepositoryFactory(Provider<SQLiteDatabase> databaseProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ContentOfferRepository get() {
    // Nothing is cached here, so whether two repositories share one database or scheduler depends
    // entirely on what the providers return.
    return new ContentOfferRepository(databaseProvider.get(), schedulerProvider.get());
  }

  public static Factory<ContentOfferRepository> create(
      Provider<SQLiteDatabase> databaseProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    return new ContentOfferRepositoryFactory(databaseProvider, schedulerProvider);
  }
}
