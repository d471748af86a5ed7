/*
 * Builds a UsageDetailsInteractor from three provided parts: the details API, a
 * UsageDetailsRepository and a Scheduler. get() pulls each from its provider and passes them to
 * UsageModule.newUsageDetailsPresenter. Nothing is cached, so each call yields a new interactor,
 * and it gets a new repository if the store provider makes one per call.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import com.solvarel.selfcare.usage.details.UsageDetailsApi;
import com.solvarel.selfcare.usage.details.UsageDetailsInteractor;
import com.solvarel.selfcare.usage.details.UsageDetailsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class UsageDetailsPresenterFactory implements Factory<UsageDetailsInteractor> {
  private final UsageModule module;

  private final Provider<UsageDetailsApi> apiProvider;

  private final Provider<UsageDetailsRepository> storeProvider;

  private final Provider<Scheduler> schedulerProvider;

  public UsageDetailsPresenterFactory(
      UsageModule module,
      Provider<UsageDetailsApi> apiProvider,
      Provider<UsageDetailsRepository> storeProvider,
      Provider<Scheduler> schedulerProvider) {
    // Checked only with assertions enabled; a null provider otherwise fails on the first get().
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public UsageDetailsInteractor get() {
    // Arguments are fetched in order: API, then store, then scheduler. A null from the module
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.newUsageDetailsPresenter(
            apiProvider.get(), storeProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that does exactly what the constructor does.
   */
  public static Factory<UsageDetailsInteractor> create(
      UsageModule module,
      Provider<UsageDetailsApi> apiProvider,
      Provider<UsageDetailsRepository> storeProvider,
      Provider<Scheduler> schedulerProvider) {
    return new UsageDetailsPresenterFactory(module, apiProvider, storeProvider, schedulerProvider);
  }
}
