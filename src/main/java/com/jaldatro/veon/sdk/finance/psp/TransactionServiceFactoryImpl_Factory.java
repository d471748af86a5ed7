/*
 * Dagger factory that builds a TransactionServiceFactoryImpl from four providers. The constructor
 * only stores the providers. Each get asks all four for their current values and passes them, in
 * constructor order, to a new TransactionServiceFactoryImpl. The static create method wraps the
 * constructor and returns it typed as a Factory.
 */
package com.jaldatro.veon.sdk.finance.psp;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.WindTransactionService;
import com.jaldatro.veon.sdk.finance.psp.russia.transaction.MtopupTransactionService;
import com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.EvlabexTransactionService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionServiceFactoryImpl_Factory
    implements Factory<TransactionServiceFactoryImpl> {
  private final Provider<IdentityRepository> identityRepositoryProvider;

  private final Provider<EvlabexTransactionService> evlabexTransactionServiceProvider;

  private final Provider<MtopupTransactionService> mtopupTransactionServiceProvider;

  private final Provider<WindTransactionService> windTransactionServiceProvider;

  public TransactionServiceFactoryImpl_Factory(
      Provider<IdentityRepository> identityRepositoryProvider,
        Provider<EvlabexTransactionService> evlabexTransactionServiceProvider,
        Provider<MtopupTransactionService> mtopupTransactionServiceProvider,
        Provider<WindTransactionService> windTransactionServiceProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled.
    // Otherwise a null provider is stored and fails when get calls it.
    assert identityRepositoryProvider != null;
    this.identityRepositoryProvider = identityRepositoryProvider;
    assert evlabexTransactionServiceProvider != null;
    this.evlabexTransactionServiceProvider = evlabexTransactionServiceProvider;
    assert mtopupTransactionServiceProvider != null;
    this.mtopupTransactionServiceProvider = mtopupTransactionServiceProvider;
    assert windTransactionServiceProvider != null;
    this.windTransactionServiceProvider = windTransactionServiceProvider;
  }

  @Override
  public TransactionServiceFactoryImpl get() {
    // Each call builds a new instance. Whether the services inside are shared depends on what the
    // providers return. The argument order must match the constructor: repository, then the
    // Evlabex, Mtopup and Wind services.
    return new TransactionServiceFactoryImpl(
        identityRepositoryProvider.get(),
        evlabexTransactionServiceProvider.get(),
        mtopupTransactionServiceProvider.get(),
        windTransactionServiceProvider.get());
  }

  /**
   * Takes the same four providers in constructor order and passes them straight through.
   */
  public static Factory<TransactionServiceFactoryImpl> create(
      Provider<IdentityRepository> identityRepositoryProvider,
        Provider<EvlabexTransactionService> evlabexTransactionServiceProvider,
        Provider<MtopupTransactionService> mtopupTransactionServiceProvider,
        Provider<WindTransactionService> windTransactionServiceProvider) {
    return new TransactionServiceFactoryImpl_Factory(
        identityRepositoryProvider, evlabexTransactionServiceProvider, mtopupTransactionServiceProvider, windTransactionServiceProvider);
  }
}
