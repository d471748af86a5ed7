/*
 * Supplies ServicesInteractor objects. get() gathers a ServicesApi, a Scheduler and a
 * SubscriptionsCache from their providers and hands them to
 * SubscriptionsModule.createServicesPresenter, then checks the result for null. Every get() asks
 * all three providers again and keeps no state, so sharing depends entirely on the providers.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.injection;

import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractor;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class ServicesPresenterFactory implements Factory<ServicesInteractor> {
  private final SubscriptionsModule module;
  private final Provider<ServicesApi> servicesApiProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<SubscriptionsCache> cacheProvider;

  public ServicesPresenterFactory(SubscriptionsModule module, Provider<ServicesApi> servicesApiProvider, Provider<Scheduler> schedulerProvider, Provider<SubscriptionsCache> cacheProvider) {
    // Assertions run only when the JVM enables them, so a null provider otherwise fails later,
    // inside get().
    assert module != null;
    this.module = module;
    assert servicesApiProvider != null;
    this.servicesApiProvider = servicesApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public ServicesInteractor get() {
    // The cache passed here is the same one the offers side uses only if cacheProvider returns a
    // single shared instance.
    return Preconditions.checkNotNull(
        module.createServicesPresenter(servicesApiProvider.get(), schedulerProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServicesInteractor> create(SubscriptionsModule module, Provider<ServicesApi> servicesApiProvider, Provider<Scheduler> schedulerProvider, Provider<SubscriptionsCache> cacheProvider) {
    // Wraps the constructor so that callers see only the Factory interface.
    return new ServicesPresenterFactory(module, servicesApiProvider, schedulerProvider, cacheProvider);
  }
}
