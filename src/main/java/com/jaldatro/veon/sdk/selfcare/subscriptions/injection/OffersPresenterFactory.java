/*
 * Supplies OffersService objects. get() fetches an OffersApi, a Scheduler and a SubscriptionsCache
 * from their providers and passes them to SubscriptionsModule.createOffersPresenter, whose result
 * then goes through a not-null check. Each get() asks every provider again and keeps nothing
 * between calls, so nothing is shared unless the providers themselves return shared instances.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.injection;

import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class OffersPresenterFactory implements Factory<OffersService> {
  private final SubscriptionsModule module;
  private final Provider<OffersApi> offersApiProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<SubscriptionsCache> cacheProvider;

  public OffersPresenterFactory(SubscriptionsModule module, Provider<OffersApi> offersApiProvider, Provider<Scheduler> schedulerProvider, Provider<SubscriptionsCache> cacheProvider) {
    // Assertions run only when the JVM enables them, so a null provider otherwise surfaces later
    // as a failure inside get().
    assert module != null;
    this.module = module;
    assert offersApiProvider != null;
    this.offersApiProvider = offersApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OffersService get() {
    // The cache is shared across services only if cacheProvider returns the same instance each
    // time, because this factory asks for it again on every call.
    return Preconditions.checkNotNull(
        module.createOffersPresenter(offersApiProvider.get(), schedulerProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the constructor so that callers hold only the Factory interface.
   */
  public static Factory<OffersService> create(SubscriptionsModule module, Provider<OffersApi> offersApiProvider, Provider<Scheduler> schedulerProvider, Provider<SubscriptionsCache> cacheProvider) {
    return new OffersPresenterFactory(module, offersApiProvider, schedulerProvider, cacheProvider);
  }
}
