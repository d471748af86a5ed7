/*
 * Supplies a TransactionService by handing a transaction API, a payment-means API and a scheduler
 * to SelfcareModule. Each call to get() reads all three from their providers.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansApi;
import com.jaldatro.veon.sdk.finance.transactions.TransactionApi;
import com.jaldatro.veon.sdk.finance.transactions.TransactionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class SelfcareModule_ProvidesTransactionServiceFactory implements Factory<TransactionService> {
  private final SelfcareModule module;
  private final Provider<TransactionApi> apiProvider;
  private final Provider<PaymentMeansApi> paymentMeansApiProvider;
  private final Provider<Scheduler> schedulerProvider;

  public SelfcareModule_ProvidesTransactionServiceFactory(SelfcareModule module,
      Provider<TransactionApi> apiProvider, Provider<PaymentMeansApi> paymentMeansApiProvider,
      Provider<Scheduler> schedulerProvider) {  
    // These asserts apply only when assertions are enabled, so they cannot be relied on to reject
    // null in production.
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert paymentMeansApiProvider != null;
    this.paymentMeansApiProvider = paymentMeansApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TransactionService get() {  
    // The providers are read in the module method's order: API, payment-means API, then scheduler.
    // The result is not cached, and a null return from the module raises NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.providesTransactionService(apiProvider.get(), paymentMeansApiProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method that mirrors the constructor's argument order.
   */
  public static Factory<TransactionService> create(SelfcareModule module,
      Provider<TransactionApi> apiProvider, Provider<PaymentMeansApi> paymentMeansApiProvider,
      Provider<Scheduler> schedulerProvider) {  
    return new SelfcareModule_ProvidesTransactionServiceFactory(module, apiProvider, paymentMeansApiProvider, schedulerProvider);
  }
}
