/*
 * Dagger Factory that builds a new StrategyPresenter on each get(), resolving the service and the
 * data provider from their Providers at that moment.
 */
package com.jaldatro.veon.sdk.finance.auto.create.sheet;

import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StrategyPresenter_Factory implements Factory<StrategyPresenter> {
  private final Provider<AutoTopUpService> autoTopUpServiceProvider;

  private final Provider<AutoTransactionDataProvider> autoTransactionDataProviderProvider;

  public StrategyPresenter_Factory(
      Provider<AutoTopUpService> autoTopUpServiceProvider,
      Provider<AutoTransactionDataProvider> autoTransactionDataProviderProvider) {
    // assert only runs when the JVM has assertions enabled. Otherwise a null provider shows up
    // later, as a NullPointerException in get().
    assert autoTopUpServiceProvider != null;
    this.autoTopUpServiceProvider = autoTopUpServiceProvider;
    assert autoTransactionDataProviderProvider != null;
    this.autoTransactionDataProviderProvider = autoTransactionDataProviderProvider;
  }

  @Override
  public StrategyPresenter get() {
    // Both providers are resolved again on every call, so whether instances are shared is decided
    // by those Provider objects, not here.
    return new StrategyPresenter(autoTopUpServiceProvider.get(), autoTransactionDataProviderProvider.get());
  }

  /**
   * Static equivalent of the constructor, returning the instance typed as Factory.
   */
  public static Factory<StrategyPresenter> create(
      Provider<AutoTopUpService> autoTopUpServiceProvider,
      Provider<AutoTransactionDataProvider> autoTransactionDataProviderProvider) {
    return new StrategyPresenter_Factory(autoTopUpServiceProvider, autoTransactionDataProviderProvider);
  }
}
