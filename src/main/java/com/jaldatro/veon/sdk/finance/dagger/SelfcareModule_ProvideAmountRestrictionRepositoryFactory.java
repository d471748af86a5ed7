/*
 * Supplies AmountRestrictionRepository by resolving its four inputs from providers on each get()
 * and passing them to provideAmountRestrictionRepository. Nothing is cached in this class, so
 * every get() asks all four providers again; whether that builds new objects depends on those
 * providers.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpService;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.widget.amountentry.AmountRestrictionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelfcareModule_ProvideAmountRestrictionRepositoryFactory implements Factory<AmountRestrictionRepository> {
  private final SelfcareModule module;
  private final Provider<SingleTopUpService> singleServiceProvider;
  private final Provider<AutoTopUpService> autoServiceProvider;
  /**
   * Despite the name this holds a Provider, not the data provider itself; the same holds for the
   * next field.
   */
  private final Provider<SingleTransactionDataProvider> singleTransactionDataProvider;
  private final Provider<AutoTransactionDataProvider> autoTransactionDataProvider;

  public SelfcareModule_ProvideAmountRestrictionRepositoryFactory(
      SelfcareModule module, 
      Provider<SingleTopUpService> singleServiceProvider, 
      Provider<AutoTopUpService> autoServiceProvider, 
      Provider<SingleTransactionDataProvider> singleTransactionDataProvider, 
      Provider<AutoTransactionDataProvider> autoTransactionDataProvider) {  
    // Checked only when Java assertions are enabled; with them off, a null provider surfaces as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
    assert singleServiceProvider != null;
    this.singleServiceProvider = singleServiceProvider;
    assert autoServiceProvider != null;
    this.autoServiceProvider = autoServiceProvider;
    assert singleTransactionDataProvider != null;
    this.singleTransactionDataProvider = singleTransactionDataProvider;
    assert autoTransactionDataProvider != null;
    this.autoTransactionDataProvider = autoTransactionDataProvider;
  }

  @Override 
  public AmountRestrictionRepository get() {  
    // Arguments must follow the module's order: single service, auto service, single data
    // provider, auto data provider. The two services have different types, as do the two data
    // providers, so a swap within either pair does not compile.
    return Preconditions.checkNotNull(
        module.provideAmountRestrictionRepository(singleServiceProvider.get(), autoServiceProvider.get(), singleTransactionDataProvider.get(), autoTransactionDataProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, taking the same five arguments in the same order.
   */
  public static Factory<AmountRestrictionRepository> create(SelfcareModule module, Provider<SingleTopUpService> singleServiceProvider, Provider<AutoTopUpService> autoServiceProvider, Provider<SingleTransactionDataProvider> singleTransactionDataProvider, Provider<AutoTransactionDataProvider> autoTransactionDataProvider) {  
    return new SelfcareModule_ProvideAmountRestrictionRepositoryFactory(module, singleServiceProvider, autoServiceProvider, singleTransactionDataProvider, autoTransactionDataProvider);
  }
}
