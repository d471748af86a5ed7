/*
 * Supplies a ConsentsSource by combining a ConsentsApi, a Scheduler and a ConsentsStore through
 * OnboardingModule.createConsentsSource, which returns a new ConsentsInteractor. Each get() asks
 * all three providers again. The interactor shares a store with other code only if the store
 * provider hands back the same ConsentsStore, and ConsentsStoreFactory builds a new store on every
 * get().
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.consents.ConsentsApi;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsSource;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class ConsentsInteractorFactory implements Factory<ConsentsSource> {
  private final Provider<ConsentsApi> consentsApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ConsentsStore> consentsStoreProvider;

  public ConsentsInteractorFactory(
      Provider<ConsentsApi> consentsApiProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<ConsentsStore> consentsStoreProvider) {
    // These checks are active only when assertions are enabled.
    assert consentsApiProvider != null;
    this.consentsApiProvider = consentsApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert consentsStoreProvider != null;
    this.consentsStoreProvider = consentsStoreProvider;
  }

  @Override
  public ConsentsSource get() {
    // The argument order of api, scheduler, store matches createConsentsSource. A null result
    // raises a NullPointerException with this message.
    return Preconditions.checkNotNull(
        OnboardingModule.createConsentsSource(
            consentsApiProvider.get(), schedulerProvider.get(), consentsStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConsentsSource> create(
      Provider<ConsentsApi> consentsApiProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<ConsentsStore> consentsStoreProvider) {
    return new ConsentsInteractorFactory(consentsApiProvider, schedulerProvider, consentsStoreProvider);
  }
}
