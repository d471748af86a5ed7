/*
 * Builds a new ConversationOffersRepository on each get() call from three stored providers: an
 * SQLiteDatabase, a FeedRepository and an RxJava Scheduler. The constructor checks each provider
 * for null only when assertions are enabled, then keeps it. create only forwards to the
 * constructor.
 */
package com.solvarel.repositories;

import android.database.sqlite.SQLiteDatabase;

import com.solrevik.button.offers.FeedRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConversationOffersRepositoryFactory implements Factory<ConversationOffersRepository> {
  private final Provider<SQLiteDatabase> databaseProvider;

  /**
   * The same FeedRepository type also feeds BeelineOfferRepositoryFactory, so changes to its
   * binding reach both repositories.
   */
  private final Provider<FeedRepository> offersSourceProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  public ConversationOffersRepositoryFactory(
      Provider<SQLiteDatabase> databaseProvider,
      Provider<FeedRepository> offersSourceProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert offersSourceProvider != null;
    this.offersSourceProvider = offersSourceProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ConversationOffersRepository get() {
    // Arguments go in database, feed source, scheduler order. Because each one has a distinct
    // type, a mismatch with the repository constructor fails at compile time.
    return new ConversationOffersRepository(
        databaseProvider.get(), offersSourceProvider.get(), schedulerProvider.get());
  }

  public static Factory<ConversationOffersRepository> create(
      Provider<SQLiteDatabase> databaseProvider,
      Provider<FeedRepository> offersSourceProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider) {
    return new ConversationOffersRepositoryFactory(databaseProvider, offersSourceProvider, schedulerProvider);
  }
}
