/*
 * Dagger factory that produces a DashboardSource by pulling a DashboardApi, a DashboardRepository
 * and a Scheduler from their providers and passing them to AppModule.provideDashboardRepository.
 * Nothing is cached here: every get() goes through provideDashboardManager and asks the module
 * again, so any sharing depends on the providers and the module. The module's result passes
 * through Preconditions.checkNotNull with the non-@Nullable @Provides message.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardApi;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;

import javax.inject.Provider;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;
import rx.Scheduler;

public final class DashboardManagerFactory implements Factory<DashboardSource> {
  private final AppModule module;

  private final Provider<DashboardApi> dashboardApiProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<Scheduler> schedulerProvider;

  public DashboardManagerFactory(AppModule module, Provider<DashboardApi> dashboardApiProvider, Provider<DashboardRepository> dashboardRepositoryProvider, Provider<Scheduler> schedulerProvider) {  
    // These asserts run only when Java assertions are enabled, so in normal runs a null argument
    // is stored and surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert dashboardApiProvider != null;
    this.dashboardApiProvider = dashboardApiProvider;
    assert dashboardRepositoryProvider != null;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DashboardSource get() {  
    return provideDashboardManager();
  }

  /**
   * Java evaluates arguments left to right, so the API is fetched first, then the repository, then
   * the Scheduler provider.
   */
  public DashboardSource provideDashboardManager() {  
    return Preconditions.checkNotNull(
            module.provideDashboardRepository(dashboardApiProvider.get(), dashboardRepositoryProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  /**
   * Static entry point that wraps the arguments in a new factory, so each call makes a separate
   * instance.
   */
  public static Factory<DashboardSource> create(AppModule module, Provider<DashboardApi> dashboardApiProvider, Provider<DashboardRepository> dashboardRepositoryProvider, Provider<Scheduler> schedulerProvider) {  
    return new DashboardManagerFactory(module, dashboardApiProvider, dashboardRepositoryProvider, schedulerProvider);
  }
}
