/*
 * Supplies a PaymentMeansService by asking SelfcareModule for one. It passes in a payment-means
 * API, a scheduler and a PaymentOptionRepository, each read from its own provider at the moment
 * get() is called.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansApi;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.paymentoptions.repo.PaymentOptionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class SelfcareModule_ProvidesPaymentMeanServiceFactory implements Factory<PaymentMeansService> {
  private final SelfcareModule module;
  private final Provider<PaymentMeansApi> paymentMeansApiProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<PaymentOptionRepository> repositoryProvider;

  public SelfcareModule_ProvidesPaymentMeanServiceFactory(SelfcareModule module,
      Provider<PaymentMeansApi> paymentMeansApiProvider, Provider<Scheduler> schedulerProvider,
      Provider<PaymentOptionRepository> repositoryProvider) {  
    // The assertions guard against null dependencies only with assertions enabled; in a normal run
    // nothing here rejects null.
    assert module != null;
    this.module = module;
    assert paymentMeansApiProvider != null;
    this.paymentMeansApiProvider = paymentMeansApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PaymentMeansService get() {  
    // Each call re-reads the three providers, so whether the repository or service is shared
    // depends on those providers and the module, not on this class. The module must not return
    // null; if it does, Preconditions throws NullPointerException with the message given.
    return Preconditions.checkNotNull(
        module.providesPaymentMeanService(paymentMeansApiProvider.get(), schedulerProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a fresh factory around the given module and providers.
   */
  public static Factory<PaymentMeansService> create(SelfcareModule module,
      Provider<PaymentMeansApi> paymentMeansApiProvider, Provider<Scheduler> schedulerProvider,
      Provider<PaymentOptionRepository> repositoryProvider) {  
    return new SelfcareModule_ProvidesPaymentMeanServiceFactory(module, paymentMeansApiProvider, schedulerProvider, repositoryProvider);
  }
}
