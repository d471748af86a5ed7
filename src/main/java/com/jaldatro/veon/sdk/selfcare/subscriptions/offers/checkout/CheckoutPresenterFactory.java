/*
 * Supplies CheckoutPresenter instances to Dagger. It holds one Provider per constructor argument
 * and, on each get, builds a new presenter from the providers' current values, so no instance is
 * kept here.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CheckoutPresenterFactory implements Factory<CheckoutPresenter> {
  private final Provider<OffersService> offersServiceProvider;

  private final Provider<LinesRepository> linesRepositoryProvider;

  private final Provider<DashboardSource> dashboardServiceProvider;

  public CheckoutPresenterFactory(
      Provider<OffersService> offersServiceProvider,
      Provider<LinesRepository> linesRepositoryProvider,
      Provider<DashboardSource> dashboardServiceProvider) {
    // These asserts run only when Java assertions are enabled at runtime.
    assert offersServiceProvider != null;
    this.offersServiceProvider = offersServiceProvider;
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
    assert dashboardServiceProvider != null;
    this.dashboardServiceProvider = dashboardServiceProvider;
  }

  @Override
  public CheckoutPresenter get() {
    // Arguments follow the presenter constructor's order: offers service, lines repository,
    // dashboard source.
    return new CheckoutPresenter(
        offersServiceProvider.get(), linesRepositoryProvider.get(), dashboardServiceProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, typed as Factory<CheckoutPresenter>.
   */
  public static Factory<CheckoutPresenter> create(
      Provider<OffersService> offersServiceProvider,
      Provider<LinesRepository> linesRepositoryProvider,
      Provider<DashboardSource> dashboardServiceProvider) {
    return new CheckoutPresenterFactory(
        offersServiceProvider, linesRepositoryProvider, dashboardServiceProvider);
  }
}
