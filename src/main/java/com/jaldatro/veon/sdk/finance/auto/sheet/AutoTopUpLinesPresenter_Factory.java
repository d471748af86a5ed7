/*
 * Supplies AutoTopUpLinesPresenter instances to the dependency graph, building each one from the
 * AutoTopUpService provider.
 */
package com.jaldatro.veon.sdk.finance.auto.sheet;

import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoTopUpLinesPresenter_Factory implements Factory<AutoTopUpLinesPresenter> {
  private final Provider<AutoTopUpService> autoTopUpServiceProvider;

  public AutoTopUpLinesPresenter_Factory(Provider<AutoTopUpService> autoTopUpServiceProvider) {
    // Only checked when Java assertions are enabled.
    assert autoTopUpServiceProvider != null;
    this.autoTopUpServiceProvider = autoTopUpServiceProvider;
  }

  /**
   * Builds a new presenter on every call, asking the provider for the service each time.
   */
  @Override
  public AutoTopUpLinesPresenter get() {
    return new AutoTopUpLinesPresenter(autoTopUpServiceProvider.get());
  }

  public static Factory<AutoTopUpLinesPresenter> create(Provider<AutoTopUpService> autoTopUpServiceProvider) {
    return new AutoTopUpLinesPresenter_Factory(autoTopUpServiceProvider);
  }
}
