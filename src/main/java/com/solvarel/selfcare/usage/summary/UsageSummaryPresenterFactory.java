/*
 * Builds UsageSummaryPresenter instances for Dagger from four providers, one for each constructor
 * argument. Each call to get asks every provider for a value and passes the four values to a new
 * presenter, so each call returns a new presenter. Whether the dependencies are shared between
 * presenters depends on what the providers return. create is a static shortcut for the
 * constructor.
 */
package com.solvarel.selfcare.usage.summary;

import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;
import com.solvarel.veon.common.lines.LinesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsageSummaryPresenterFactory implements Factory<UsageSummaryPresenter> {
  private final Provider<LinesRepository> linesRepositoryProvider;

  private final Provider<UsageSummaryRepository> usageSummaryRepositoryProvider;

  private final Provider<UsageSummaryInteractor> usageSummaryInteractorProvider;

  private final Provider<UsagePeriodRepository> usagePeriodRepositoryProvider;

  public UsageSummaryPresenterFactory(
      Provider<LinesRepository> linesRepositoryProvider,
      Provider<UsageSummaryRepository> usageSummaryRepositoryProvider,
      Provider<UsageSummaryInteractor> usageSummaryInteractorProvider,
      Provider<UsagePeriodRepository> usagePeriodRepositoryProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored, and the NullPointerException comes only when get is called.
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
    assert usageSummaryRepositoryProvider != null;
    this.usageSummaryRepositoryProvider = usageSummaryRepositoryProvider;
    assert usageSummaryInteractorProvider != null;
    this.usageSummaryInteractorProvider = usageSummaryInteractorProvider;
    assert usagePeriodRepositoryProvider != null;
    this.usagePeriodRepositoryProvider = usagePeriodRepositoryProvider;
  }

  @Override
  public UsageSummaryPresenter get() {
    // The providers are read in the same order as the presenter constructor's parameters.
    return new UsageSummaryPresenter(
        linesRepositoryProvider.get(),
        usageSummaryRepositoryProvider.get(),
        usageSummaryInteractorProvider.get(),
        usagePeriodRepositoryProvider.get());
  }

  public static Factory<UsageSummaryPresenter> create(
      Provider<LinesRepository> linesRepositoryProvider,
      Provider<UsageSummaryRepository> usageSummaryRepositoryProvider,
      Provider<UsageSummaryInteractor> usageSummaryInteractorProvider,
      Provider<UsagePeriodRepository> usagePeriodRepositoryProvider) {
    return new UsageSummaryPresenterFactory(linesRepositoryProvider,
        usageSummaryRepositoryProvider,
        usageSummaryInteractorProvider,
        usagePeriodRepositoryProvider);
  }
}
