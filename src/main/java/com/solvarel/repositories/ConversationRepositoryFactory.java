/*
 * Builds a new ConversationRepository on each get() call from a stored SQLiteDatabase provider and
 * a stored Scheduler provider. create only wraps the constructor.
 */
package com.solvarel.repositories;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConversationRepositoryFactory implements Factory<ConversationRepository> {
  private final Provider<SQLiteDatabase> databaseProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  public ConversationRepositoryFactory(Provider<SQLiteDatabase> databaseProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ConversationRepository get() {
    // Both providers are read anew on every call, so nothing is reused between repositories unless
    // the providers return the same objects.
    return new ConversationRepository(databaseProvider.get(), schedulerProvider.get());
  }

  public static Factory<ConversationRepository> create(
      Provider<SQLiteDatabase> databaseProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    return new ConversationRepositoryFactory(databaseProvider, schedulerProvider);
  }
}
