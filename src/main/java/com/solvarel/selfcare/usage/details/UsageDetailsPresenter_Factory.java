/*
 * Dagger factory for UsageDetailsPresenter: it holds one provider per constructor argument and, on
 * each get, asks every provider for a value and builds a new presenter from them. Nothing is
 * fetched when the factory is made, so the providers decide whether the repositories and
 * interactor are shared or fresh. The null asserts run only when Java assertions are enabled.
 */
package com.solvarel.selfcare.usage.details;

import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;
import com.solvarel.veon.common.lines.LinesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsageDetailsPresenter_Factory implements Factory<UsageDetailsPresenter> {
  private final Provider<LinesRepository> linesRepositoryProvider;

  private final Provider<UsageDetailsRepository> usageDetailsRepositoryProvider;

  private final Provider<UsageDetailsInteractor> usageDetailsInteractorProvider;

  private final Provider<UsagePeriodRepository> usagePeriodRepositoryProvider;

  public UsageDetailsPresenter_Factory(
      Provider<LinesRepository> linesRepositoryProvider,
      Provider<UsageDetailsRepository> usageDetailsRepositoryProvider,
      Provider<UsageDetailsInteractor> usageDetailsInteractorProvider,
      Provider<UsagePeriodRepository> usagePeriodRepositoryProvider) {
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
    assert usageDetailsRepositoryProvider != null;
    this.usageDetailsRepositoryProvider = usageDetailsRepositoryProvider;
    assert usageDetailsInteractorProvider != null;
    this.usageDetailsInteractorProvider = usageDetailsInteractorProvider;
    assert usagePeriodRepositoryProvider != null;
    this.usagePeriodRepositoryProvider = usagePeriodRepositoryProvider;
  }

  @Override
  public UsageDetailsPresenter get() {
    // Provider values are read in constructor order on every call, so two get calls give two
    // presenters even if the providers return the same objects.
    return new UsageDetailsPresenter(
        linesRepositoryProvider.get(),
        usageDetailsRepositoryProvider.get(),
        usageDetailsInteractorProvider.get(),
        usagePeriodRepositoryProvider.get());
  }

  /**
   * Static entry point that only wraps the four providers; it returns the Factory interface, so
   * callers don't depend on this class.
   */
  public static Factory<UsageDetailsPresenter> create(
      Provider<LinesRepository> linesRepositoryProvider,
      Provider<UsageDetailsRepository> usageDetailsRepositoryProvider,
      Provider<UsageDetailsInteractor> usageDetailsInteractorProvider,
      Provider<UsagePeriodRepository> usagePeriodRepositoryProvider) {
    return new UsageDetailsPresenter_Factory(
        linesRepositoryProvider,
        usageDetailsRepositoryProvider,
        usageDetailsInteractorProvider,
        usagePeriodRepositoryProvider);
  }
}
