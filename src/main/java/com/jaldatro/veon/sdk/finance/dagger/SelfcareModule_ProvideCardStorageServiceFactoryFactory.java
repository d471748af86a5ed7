/*
 * Supplies CardStorageServiceFactory by holding the module and four providers, one for the
 * identity repository and one for each payment provider's card store service, and on each get()
 * passing their results to provideCardStorageServiceFactory. The card store services come from
 * their own provider methods, so each is resolved, with its own inputs, before the factory is
 * constructed.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.WindCreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CardStorageServiceFactory;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.MtopupCreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.EvlabexCreditCardStoreService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelfcareModule_ProvideCardStorageServiceFactoryFactory implements Factory<CardStorageServiceFactory> {
  private final SelfcareModule module;
  private final Provider<IdentityRepository> identityRepositoryProvider;
  /**
   * Fed by provideEvlabexCreditCardStoreService, which needs EvlabexInitApi, the Scheduler and
   * EvlabexClient.
   */
  private final Provider<EvlabexCreditCardStoreService> evlabexCreditCardStoreServiceProvider;
  /**
   * Fed by provideMtopupCreditCardStoreService, which needs MtopupApi, the Scheduler and a
   * ReceiptPreferenceProvider.
   */
  private final Provider<MtopupCreditCardStoreService> mtopupCreditCardStoreServiceProvider;
  private final Provider<WindCreditCardStoreService> windCreditCardStoreServiceProvider;

  public SelfcareModule_ProvideCardStorageServiceFactoryFactory(
      SelfcareModule module, 
      Provider<IdentityRepository> identityRepositoryProvider, 
      Provider<EvlabexCreditCardStoreService> evlabexCreditCardStoreServiceProvider, 
      Provider<MtopupCreditCardStoreService> mtopupCreditCardStoreServiceProvider, 
      Provider<WindCreditCardStoreService> windCreditCardStoreServiceProvider) {  
    // The asserts run only when Java assertions are enabled; when they are off, a null provider is
    // stored and fails in get().
    assert module != null;
    this.module = module;
    assert identityRepositoryProvider != null;
    this.identityRepositoryProvider = identityRepositoryProvider;
    assert evlabexCreditCardStoreServiceProvider != null;
    this.evlabexCreditCardStoreServiceProvider = evlabexCreditCardStoreServiceProvider;
    assert mtopupCreditCardStoreServiceProvider != null;
    this.mtopupCreditCardStoreServiceProvider = mtopupCreditCardStoreServiceProvider;
    assert windCreditCardStoreServiceProvider != null;
    this.windCreditCardStoreServiceProvider = windCreditCardStoreServiceProvider;
  }

  @Override 
  public CardStorageServiceFactory get() {  
    // All four providers are asked on every get(). That resolves all three store services, and
    // their dependencies such as EvlabexClient and MtopupApi, even if only one is used
    // afterwards. The order must follow the module: identity, Evlabex, Mtopup, Wind.
    return Preconditions.checkNotNull(
        module.provideCardStorageServiceFactory(identityRepositoryProvider.get(), evlabexCreditCardStoreServiceProvider.get(), mtopupCreditCardStoreServiceProvider.get(), windCreditCardStoreServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor; argument order must stay identity, Evlabex, Mtopup,
   * Wind, and because all the types differ, a mismatch fails to compile.
   */
  public static Factory<CardStorageServiceFactory> create(SelfcareModule module, Provider<IdentityRepository> identityRepositoryProvider, Provider<EvlabexCreditCardStoreService> evlabexCreditCardStoreServiceProvider, Provider<MtopupCreditCardStoreService> mtopupCreditCardStoreServiceProvider, Provider<WindCreditCardStoreService> windCreditCardStoreServiceProvider) {  
    return new SelfcareModule_ProvideCardStorageServiceFactoryFactory(module, identityRepositoryProvider, evlabexCreditCardStoreServiceProvider, mtopupCreditCardStoreServiceProvider, windCreditCardStoreServiceProvider);
  }
}
