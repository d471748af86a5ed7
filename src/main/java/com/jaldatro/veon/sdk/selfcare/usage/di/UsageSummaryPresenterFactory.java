/*
 * Builds a UsageSummaryInteractor from the summary API, a UsageSummaryRepository and a Scheduler.
 * get() pulls each from its provider and passes them to UsageModule.newUsageSummaryPresenter.
 * Nothing is cached here, so every call constructs a new interactor, and it gets a new repository
 * if the store provider builds one per call.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import com.solvarel.selfcare.usage.summary.UsageSummaryApi;
import com.solvarel.selfcare.usage.summary.UsageSummaryInteractor;
import com.solvarel.selfcare.usage.summary.UsageSummaryRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class UsageSummaryPresenterFactory implements Factory<UsageSummaryInteractor> {
  private final UsageModule module;

  private final Provider<UsageSummaryApi> apiProvider;

  private final Provider<UsageSummaryRepository> storeProvider;

  private final Provider<Scheduler> schedulerProvider;

  public UsageSummaryPresenterFactory(
      UsageModule module,
      Provider<UsageSummaryApi> apiProvider,
      Provider<UsageSummaryRepository> storeProvider,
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
  public UsageSummaryInteractor get() {
    // Arguments are fetched in order: API, then store, then scheduler. A null from the module
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.newUsageSummaryPresenter(
            apiProvider.get(), storeProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that does exactly what the constructor does.
   */
  public static Factory<UsageSummaryInteractor> create(
      UsageModule module,
      Provider<UsageSummaryApi> apiProvider,
      Provider<UsageSummaryRepository> storeProvider,
      Provider<Scheduler> schedulerProvider) {
    return new UsageSummaryPresenterFactory(module, apiProvider, storeProvider, schedulerProvider);
  }
}
