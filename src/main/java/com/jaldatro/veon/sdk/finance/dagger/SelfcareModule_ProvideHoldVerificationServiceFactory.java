/*
 * Supplies HoldVerificationService by fetching a Scheduler and an MtopupApi from its providers on
 * each get() and passing them to provideHoldVerificationService; in shape and inputs it matches
 * the 3-D Secure factory.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationService;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class SelfcareModule_ProvideHoldVerificationServiceFactory implements Factory<HoldVerificationService> {
  private final SelfcareModule module;
  private final Provider<Scheduler> ioSchedulerProvider;
  private final Provider<MtopupApi> mtopupApiProvider;

  public SelfcareModule_ProvideHoldVerificationServiceFactory(
      SelfcareModule module, 
      Provider<Scheduler> ioSchedulerProvider, 
      Provider<MtopupApi> mtopupApiProvider) {  
    // Active only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert ioSchedulerProvider != null;
    this.ioSchedulerProvider = ioSchedulerProvider;
    assert mtopupApiProvider != null;
    this.mtopupApiProvider = mtopupApiProvider;
  }

  @Override 
  public HoldVerificationService get() {  
    // A null from the module fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideHoldVerificationService(ioSchedulerProvider.get(), mtopupApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on each call, typed as Factory rather than the concrete class.
   */
  public static Factory<HoldVerificationService> create(SelfcareModule module, Provider<Scheduler> ioSchedulerProvider, Provider<MtopupApi> mtopupApiProvider) {  
    return new SelfcareModule_ProvideHoldVerificationServiceFactory(module, ioSchedulerProvider, mtopupApiProvider);
  }
}
