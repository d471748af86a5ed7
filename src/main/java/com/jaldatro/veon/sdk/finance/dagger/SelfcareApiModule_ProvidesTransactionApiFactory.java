/*
 * Factory that yields a TransactionApi on each get() by pulling a Retrofit from its provider and
 * passing it to SelfcareApiModule.providesTransactionApi; create() just wraps the constructor.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.transactions.TransactionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SelfcareApiModule_ProvidesTransactionApiFactory implements Factory<TransactionApi> {
  private final SelfcareApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SelfcareApiModule_ProvidesTransactionApiFactory(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TransactionApi get() {
    // No result is cached, so each get() repeats the provider lookup and module call; a null
    // result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesTransactionApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TransactionApi> create(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    return new SelfcareApiModule_ProvidesTransactionApiFactory(module, retrofitProvider);
  }
}
