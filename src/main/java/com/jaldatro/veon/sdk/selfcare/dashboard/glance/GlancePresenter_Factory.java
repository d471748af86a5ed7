/*
 * Builds a new GlancePresenter on each get call, taking a LinesRepository and a DashboardSource
 * from its providers at that moment and passing them to the constructor in that order. The static
 * create method is just a shortcut for the constructor. A null provider is caught only when
 * assertions are enabled.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.glance;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlancePresenter_Factory implements Factory<GlancePresenter> {
  private final Provider<LinesRepository> linesRepositoryProvider;
  private final Provider<DashboardSource> dashboardServiceProvider;

  public GlancePresenter_Factory(Provider<LinesRepository> linesRepositoryProvider, Provider<DashboardSource> dashboardServiceProvider) {
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
    assert dashboardServiceProvider != null;
    this.dashboardServiceProvider = dashboardServiceProvider;
  }

  @Override
  public GlancePresenter get() {
    return new GlancePresenter(linesRepositoryProvider.get(), dashboardServiceProvider.get());
  }

  public static Factory<GlancePresenter> create(Provider<LinesRepository> linesRepositoryProvider, Provider<DashboardSource> dashboardServiceProvider) {
    return new GlancePresenter_Factory(linesRepositoryProvider, dashboardServiceProvider);
  }
}
