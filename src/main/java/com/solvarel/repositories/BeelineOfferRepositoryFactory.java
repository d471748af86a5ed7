/*
 * Builds a new BeelineOfferRepository on each get() call from two stored providers: a
 * FeedRepository source and an RxJava Scheduler. create exists so callers can obtain the factory
 * through Dagger's Factory type without using the constructor directly.
 */
package com.solvarel.repositories;

import com.solrevik.button.offers.FeedRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BeelineOfferRepositoryFactory implements Factory<BeelineOfferRepository> {
  private final Provider<FeedRepository> offersSourceProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  public BeelineOfferRepositoryFactory(
      Provider<FeedRepository> offersSourceProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    assert offersSourceProvider != null;
    this.offersSourceProvider = offersSourceProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BeelineOfferRepository get() {
    // Both providers are queried on every call, feed source first and scheduler second, matching
    // the repository constructor's parameter order.
    return new BeelineOfferRepository(offersSourceProvider.get(), schedulerProvider.get());
  }

  public static Factory<BeelineOfferRepository> create(
      Provider<FeedRepository> offersSourceProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    return new BeelineOfferRepositoryFactory(offersSourceProvider, schedulerProvider);
  }
}
