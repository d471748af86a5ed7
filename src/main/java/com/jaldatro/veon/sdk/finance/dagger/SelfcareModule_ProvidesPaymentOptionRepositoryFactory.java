/*
 * Supplies a PaymentOptionRepository straight from SelfcareModule with no further dependencies.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.paymentoptions.repo.PaymentOptionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelfcareModule_ProvidesPaymentOptionRepositoryFactory implements Factory<PaymentOptionRepository> {
  private final SelfcareModule module;

  public SelfcareModule_ProvidesPaymentOptionRepositoryFactory(SelfcareModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PaymentOptionRepository get() {  
    // The module method takes no arguments, so each call simply invokes it again. A null return
    // throws NullPointerException instead of handing null to callers.
    return Preconditions.checkNotNull(
        module.providesPaymentOptionRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PaymentOptionRepository> create(SelfcareModule module) {  
    return new SelfcareModule_ProvidesPaymentOptionRepositoryFactory(module);
  }
}
