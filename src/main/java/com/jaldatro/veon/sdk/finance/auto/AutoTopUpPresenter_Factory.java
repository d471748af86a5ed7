/*
 * Builds AutoTopUpPresenter instances for Dagger from three javax.inject providers. create or the
 * constructor stores the providers, and each get call asks every provider for an instance and
 * passes the three to a new presenter, so no presenter is cached here.
 */
package com.jaldatro.veon.sdk.finance.auto;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoTopUpPresenter_Factory implements Factory<AutoTopUpPresenter> {
  private final Provider<LinesRepository> linesRepositoryProvider;
  private final Provider<AutoTopUpService> autoTopUpServiceProvider;
  private final Provider<AutoTransactionDataProvider> transactionDataProvider;

  public AutoTopUpPresenter_Factory(
      Provider<LinesRepository> linesRepositoryProvider,
      Provider<AutoTopUpService> autoTopUpServiceProvider,
      Provider<AutoTransactionDataProvider> transactionDataProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and only fails later, inside get.
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
    assert autoTopUpServiceProvider != null;
    this.autoTopUpServiceProvider = autoTopUpServiceProvider;
    assert transactionDataProvider != null;
    this.transactionDataProvider = transactionDataProvider;
  }

  @Override
  public AutoTopUpPresenter get() {
    // Providers are read on every call, so their own scoping decides whether each presenter gets
    // shared or fresh dependencies.
    return new AutoTopUpPresenter(
        linesRepositoryProvider.get(),
        autoTopUpServiceProvider.get(),
        transactionDataProvider.get());
  }

  public static Factory<AutoTopUpPresenter> create(
      Provider<LinesRepository> linesRepositoryProvider,
      Provider<AutoTopUpService> autoTopUpServiceProvider,
      Provider<AutoTransactionDataProvider> transactionDataProvider) {
    return new AutoTopUpPresenter_Factory(
        linesRepositoryProvider, autoTopUpServiceProvider, transactionDataProvider);
  }
}
