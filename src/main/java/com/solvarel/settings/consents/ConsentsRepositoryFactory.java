/*
 * Supplies a ConsentsService for injection. Each get resolves the API, the scheduler and the store
 * from their providers, in that order, and hands them to ConsentsModule.provideConsentsRepository.
 * This factory keeps no instance, so whether the dependencies are shared or rebuilt depends on the
 * providers it is given. A null result raises a NullPointerException.
 */
package com.solvarel.settings.consents;

import com.jaldatro.veon.sdk.consents.ConsentsService;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsApi;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

public final class ConsentsRepositoryFactory implements Factory<ConsentsService> {
  private final ConsentsModule module;

  private final Provider<ConsentsApi> apiProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ConsentsStore> configProvider;

  public ConsentsRepositoryFactory(ConsentsModule module,
      Provider<ConsentsApi> apiProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<ConsentsStore> configProvider) {  
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public ConsentsService get() {  
    // The arguments follow the parameter order of provideConsentsRepository (api, scheduler,
    // store); the three types differ, so a swap would not compile.
    return Preconditions.checkNotNull(
        module.provideConsentsRepository(apiProvider.get(), schedulerProvider.get(), configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConsentsService> create(ConsentsModule module,
      Provider<ConsentsApi> apiProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<ConsentsStore> configProvider) {  
    return new ConsentsRepositoryFactory(module, apiProvider, schedulerProvider, configProvider);
  }
}
