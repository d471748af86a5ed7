/*
 * Builds a new ContactsRepository3 on each get() call from three stored providers: an
 * SQLiteDatabase, an RxJava Scheduler and a KeyStore2. The constructor only checks the providers
 * (when assertions are on) and keeps them. Values are fetched late, at get(), not when the factory
 * is made.
 */
package com.solvarel.repositories;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContactsRepository3Factory implements Factory<ContactsRepository3> {
  private final Provider<SQLiteDatabase> databaseProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  /**
   * Supplies the KeyStore2 whose three key sets the repository receives as its third constructor
   * argument.
   */
  private final Provider<KeyStore2> keysProvider;

  public ContactsRepository3Factory(
      Provider<SQLiteDatabase> databaseProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider,
      Provider<KeyStore2> keysProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert keysProvider != null;
    this.keysProvider = keysProvider;
  }

  @Override
  public ContactsRepository3 get() {
    // Providers are read in constructor order (database, scheduler, keys). Reordering these
    // arguments would not compile unless the repository constructor changed to match.
    return new ContactsRepository3(
        databaseProvider.get(), schedulerProvider.get(), keysProvider.get());
  }

  public static Factory<ContactsRepository3> create(
      Provider<SQLiteDatabase> databaseProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider,
      Provider<KeyStore2> keysProvider) {
    return new ContactsRepository3Factory(databaseProvider, schedulerProvider, keysProvider);
  }
}
