/*
 * Builds a MyVeonPresenter from a lines repository and a dashboard source; get delegates to
 * createPresenter, which makes a new presenter and reads both providers again on every call.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.myveon;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyVeonPresenterFactory implements Factory<MyVeonPresenter> {
  private final Provider<LinesRepository> linesRepositoryProvider;
  private final Provider<DashboardSource> dashboardServiceProvider;

  public MyVeonPresenterFactory(Provider<LinesRepository> linesRepositoryProvider, Provider<DashboardSource> dashboardServiceProvider) {  
    // These asserts run only with assertions enabled; otherwise a null provider surfaces at the
    // first get.
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
    assert dashboardServiceProvider != null;
    this.dashboardServiceProvider = dashboardServiceProvider;
  }

  @Override
  public MyVeonPresenter get() {  
    return createPresenter();
  }

  public MyVeonPresenter createPresenter() {
    return new MyVeonPresenter(linesRepositoryProvider.get(), dashboardServiceProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is resolved until get is called.
   */
  public static Factory<MyVeonPresenter> create(Provider<LinesRepository> linesRepositoryProvider, Provider<DashboardSource> dashboardServiceProvider) {  
    return new MyVeonPresenterFactory(linesRepositoryProvider, dashboardServiceProvider);
  }
}
