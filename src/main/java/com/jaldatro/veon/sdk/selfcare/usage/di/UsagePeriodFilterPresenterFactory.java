/*
 * Builds a UsagePeriodRepository by taking a UsagePeriodApi and a Scheduler from their providers
 * and handing them to UsageModule.newUsagePeriodFilterPresenter. Nothing is cached, so each get()
 * returns a new repository.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import com.solvarel.selfcare.usage.filter.UsagePeriodApi;
import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class UsagePeriodFilterPresenterFactory implements Factory<UsagePeriodRepository> {
  private final UsageModule module;

  private final Provider<UsagePeriodApi> apiProvider;

  private final Provider<Scheduler> schedulerProvider;

  public UsagePeriodFilterPresenterFactory(
      UsageModule module,
      Provider<UsagePeriodApi> apiProvider,
      Provider<Scheduler> schedulerProvider) {
    // Checked only with JVM assertions enabled; a null provider otherwise surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public UsagePeriodRepository get() {
    // The API is fetched before the scheduler; a null result from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.newUsagePeriodFilterPresenter(apiProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsagePeriodRepository> create(
      UsageModule module,
      Provider<UsagePeriodApi> apiProvider,
      Provider<Scheduler> schedulerProvider) {
    return new UsagePeriodFilterPresenterFactory(module, apiProvider, schedulerProvider);
  }
}
