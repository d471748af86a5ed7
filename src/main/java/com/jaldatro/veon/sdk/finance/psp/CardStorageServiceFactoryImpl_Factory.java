/*
 * Dagger factory that builds a CardStorageServiceFactoryImpl from four providers. The constructor
 * stores the providers without asking them for values. Each get call asks every provider for its
 * current value and passes the four values, in constructor order, to a new
 * CardStorageServiceFactoryImpl. create is a static entry point that only wraps the constructor
 * and returns it typed as a Factory.
 */
package com.jaldatro.veon.sdk.finance.psp;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.WindCreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.MtopupCreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.EvlabexCreditCardStoreService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardStorageServiceFactoryImpl_Factory
    implements Factory<CardStorageServiceFactoryImpl> {
  private final Provider<IdentityRepository> repositoryProvider;

  private final Provider<EvlabexCreditCardStoreService> evlabexCreditCardStoreServiceProvider;

  private final Provider<MtopupCreditCardStoreService> mtopupCreditCardStoreServiceProvider;

  private final Provider<WindCreditCardStoreService> windCreditCardStoreServiceProvider;

  public CardStorageServiceFactoryImpl_Factory(
      Provider<IdentityRepository> repositoryProvider,
        Provider<EvlabexCreditCardStoreService> evlabexCreditCardStoreServiceProvider,
        Provider<MtopupCreditCardStoreService> mtopupCreditCardStoreServiceProvider,
        Provider<WindCreditCardStoreService> windCreditCardStoreServiceProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled. Otherwise a
    // null provider is stored as is and fails later, when get calls it.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert evlabexCreditCardStoreServiceProvider != null;
    this.evlabexCreditCardStoreServiceProvider = evlabexCreditCardStoreServiceProvider;
    assert mtopupCreditCardStoreServiceProvider != null;
    this.mtopupCreditCardStoreServiceProvider = mtopupCreditCardStoreServiceProvider;
    assert windCreditCardStoreServiceProvider != null;
    this.windCreditCardStoreServiceProvider = windCreditCardStoreServiceProvider;
  }

  @Override
  public CardStorageServiceFactoryImpl get() {
    // Every get builds a new CardStorageServiceFactoryImpl. Whether the services inside are shared
    // between instances depends only on what each provider returns. The argument order must match
    // the constructor: repository, then the Evlabex, Mtopup and Wind services.
    return new CardStorageServiceFactoryImpl(
        repositoryProvider.get(),
        evlabexCreditCardStoreServiceProvider.get(),
        mtopupCreditCardStoreServiceProvider.get(),
        windCreditCardStoreServiceProvider.get());
  }

  /**
   * Takes the same four providers, in the same order as the constructor, and passes them straight
   * through.
   */
  public static Factory<CardStorageServiceFactoryImpl> create(
      Provider<IdentityRepository> repositoryProvider,
        Provider<EvlabexCreditCardStoreService> evlabexCreditCardStoreServiceProvider,
        Provider<MtopupCreditCardStoreService> mtopupCreditCardStoreServiceProvider,
        Provider<WindCreditCardStoreService> windCreditCardStoreServiceProvider) {
    return new CardStorageServiceFactoryImpl_Factory(
        repositoryProvider, evlabexCreditCardStoreServiceProvider, mtopupCreditCardStoreServiceProvider, windCreditCardStoreServiceProvider);
  }
}
