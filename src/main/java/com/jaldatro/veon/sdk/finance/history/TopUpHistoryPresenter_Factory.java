/*
 * Dagger factory that builds a TopUpHistoryPresenter from a TopUpHistoryService provider and a
 * LinesRepository provider.
 */
package com.jaldatro.veon.sdk.finance.history;

import com.solvarel.veon.common.lines.LinesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopUpHistoryPresenter_Factory implements Factory<TopUpHistoryPresenter> {
  /**
   * Providers are stored as given and read on every get, not at construction.
   */
  private final Provider<TopUpHistoryService> serviceProvider;
  private final Provider<LinesRepository> linesRepositoryProvider;

  public TopUpHistoryPresenter_Factory(Provider<TopUpHistoryService> serviceProvider, Provider<LinesRepository> linesRepositoryProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider only
    // fails once get uses it.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
  }

  @Override
  public TopUpHistoryPresenter get() {  
    // A new presenter on each call; sharing one instance has to come from the component's scope.
    return new TopUpHistoryPresenter(serviceProvider.get(), linesRepositoryProvider.get());
  }

  public static Factory<TopUpHistoryPresenter> create(Provider<TopUpHistoryService> serviceProvider, Provider<LinesRepository> linesRepositoryProvider) {
    return new TopUpHistoryPresenter_Factory(serviceProvider, linesRepositoryProvider);
  }

  /**
   * Proxies {@link TopUpHistoryPresenter#TopUpHistoryPresenter(TopUpHistoryService, LinesRepository) }.
   */
  public static TopUpHistoryPresenter newTopUpHistoryPresenter(TopUpHistoryService topUpHistoryService, LinesRepository linesRepository) {  
    // Builds directly from the given instances, without going through providers.
    return new TopUpHistoryPresenter(topUpHistoryService, linesRepository);
  }
}
