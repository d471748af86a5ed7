/*
 * Supplies ThreeDSecureVerificationService to the dependency graph by keeping the module and two
 * providers and, on each get(), asking the providers for a Scheduler and an MtopupApi and handing
 * them to provide3DSecureService.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationService;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class SelfcareModule_Provide3DSecureServiceFactory implements Factory<ThreeDSecureVerificationService> {
  private final SelfcareModule module;
  private final Provider<Scheduler> ioSchedulerProvider;
  private final Provider<MtopupApi> mtopupApiProvider;

  public SelfcareModule_Provide3DSecureServiceFactory(
      SelfcareModule module, 
      Provider<Scheduler> ioSchedulerProvider, 
      Provider<MtopupApi> mtopupApiProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails later in get().
    assert module != null;
    this.module = module;
    assert ioSchedulerProvider != null;
    this.ioSchedulerProvider = ioSchedulerProvider;
    assert mtopupApiProvider != null;
    this.mtopupApiProvider = mtopupApiProvider;
  }

  @Override 
  public ThreeDSecureVerificationService get() {  
    // A null result from the module throws a NullPointerException carrying this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        module.provide3DSecureService(ioSchedulerProvider.get(), mtopupApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreeDSecureVerificationService> create(SelfcareModule module, Provider<Scheduler> ioSchedulerProvider, Provider<MtopupApi> mtopupApiProvider) {  
    return new SelfcareModule_Provide3DSecureServiceFactory(module, ioSchedulerProvider, mtopupApiProvider);
  }
}
