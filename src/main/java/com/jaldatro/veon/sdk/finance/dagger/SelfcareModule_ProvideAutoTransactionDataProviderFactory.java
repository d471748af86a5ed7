/*
 * Supplies AutoTransactionDataProvider by calling provideAutoTransactionDataProvider, which needs
 * no inputs, on every get().
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelfcareModule_ProvideAutoTransactionDataProviderFactory implements Factory<AutoTransactionDataProvider> {
  private final SelfcareModule module;

  public SelfcareModule_ProvideAutoTransactionDataProviderFactory(SelfcareModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public AutoTransactionDataProvider get() {  
    // The module method shown constructs a new instance on each call, so each get() here yields a
    // new provider, and a null result would throw.
    return Preconditions.checkNotNull(
        module.provideAutoTransactionDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutoTransactionDataProvider> create(SelfcareModule module) {  
    return new SelfcareModule_ProvideAutoTransactionDataProviderFactory(module);
  }
}
