/*
 * Supplies an MtopupTransactionService by delegating to SelfcareModule. It keeps the module plus
 * providers for a scheduler, the top-up API and a receipt preference source, and reads all three
 * each time get() is called.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceProvider;
import com.jaldatro.veon.sdk.finance.psp.russia.transaction.MtopupTransactionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class SelfcareModule_ProvidesMTopUpTransactionServiceFactory implements Factory<MtopupTransactionService> {
  private final SelfcareModule module;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<MtopupApi> apiProvider;
  private final Provider<ReceiptPreferenceProvider> receiptPreferenceProvider;

  public SelfcareModule_ProvidesMTopUpTransactionServiceFactory(SelfcareModule module,
      Provider<Scheduler> schedulerProvider, Provider<MtopupApi> apiProvider,
      Provider<ReceiptPreferenceProvider> receiptPreferenceProvider) {  
    // The null checks are plain Java asserts, so they are skipped unless assertions are enabled;
    // the fields are then set regardless.
    assert module != null;
    this.module = module;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert receiptPreferenceProvider != null;
    this.receiptPreferenceProvider = receiptPreferenceProvider;
  }

  @Override
  public MtopupTransactionService get() {  
    // Arguments go in the module method's parameter order: scheduler, API, then receipt
    // preference. Java evaluates the three get() calls left to right. Nothing is kept between
    // calls, and a null result from the module becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.providesMTopUpTransactionService(schedulerProvider.get(), apiProvider.get(), receiptPreferenceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static constructor wrapper that takes the same arguments in the same order as the constructor.
   */
  public static Factory<MtopupTransactionService> create(SelfcareModule module,
      Provider<Scheduler> schedulerProvider, Provider<MtopupApi> apiProvider,
      Provider<ReceiptPreferenceProvider> receiptPreferenceProvider) {  
    return new SelfcareModule_ProvidesMTopUpTransactionServiceFactory(module, schedulerProvider, apiProvider, receiptPreferenceProvider);
  }
}
