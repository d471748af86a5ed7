/*
 * Dagger factory that builds a new FamilyPlanPresenter on each get, taking the interactor, the
 * lines repository and the dashboard repository from their providers in constructor order.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FamilyPlanPresenter_Factory implements Factory<FamilyPlanPresenter> {
  private final Provider<ServicesInteractor> servicesServiceProvider;
  private final Provider<LinesRepository> linesRepositoryProvider;
  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  public FamilyPlanPresenter_Factory(
      Provider<ServicesInteractor> servicesServiceProvider,
      Provider<LinesRepository> linesRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider) {  
    // Provider nulls are checked only by Java asserts, which run only when assertions are enabled;
    // otherwise a null provider shows up as a NullPointerException in get().
    assert servicesServiceProvider != null;
    this.servicesServiceProvider = servicesServiceProvider;
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
    assert dashboardRepositoryProvider != null;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
  }

  @Override
  public FamilyPlanPresenter get() {  
    // Nothing is cached here: each get calls all three providers and returns a separate presenter,
    // so any sharing must come from whatever wraps this factory.
    return new FamilyPlanPresenter(
        servicesServiceProvider.get(), linesRepositoryProvider.get(), dashboardRepositoryProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<FamilyPlanPresenter> create(
      Provider<ServicesInteractor> servicesServiceProvider,
      Provider<LinesRepository> linesRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider) {  
    return new FamilyPlanPresenter_Factory(servicesServiceProvider, linesRepositoryProvider, dashboardRepositoryProvider);
  }
}
