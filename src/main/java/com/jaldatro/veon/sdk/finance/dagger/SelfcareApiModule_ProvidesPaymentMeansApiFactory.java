/*
 * Factory that yields a PaymentMeansApi on each get() by pulling a Retrofit from its provider and
 * passing it to SelfcareApiModule.providesPaymentMeansApi; create() just wraps the constructor.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SelfcareApiModule_ProvidesPaymentMeansApiFactory implements Factory<PaymentMeansApi> {
  private final SelfcareApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SelfcareApiModule_ProvidesPaymentMeansApiFactory(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PaymentMeansApi get() {
    // The Retrofit is requested anew on every get(), so its identity depends on that provider's
    // scoping; a null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesPaymentMeansApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PaymentMeansApi> create(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    return new SelfcareApiModule_ProvidesPaymentMeansApiFactory(module, retrofitProvider);
  }
}
