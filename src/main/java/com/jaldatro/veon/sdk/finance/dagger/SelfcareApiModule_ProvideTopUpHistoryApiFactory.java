/*
 * Factory that yields a TopUpHistoryApi on each get() by pulling a Retrofit from its provider and
 * passing it to SelfcareApiModule.provideTopUpHistoryApi; create() just wraps the constructor.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.history.TopUpHistoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SelfcareApiModule_ProvideTopUpHistoryApiFactory implements Factory<TopUpHistoryApi> {
  private final SelfcareApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SelfcareApiModule_ProvideTopUpHistoryApiFactory(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TopUpHistoryApi get() {
    // No result is cached, so each get() repeats the provider lookup and the module call; a null
    // result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideTopUpHistoryApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopUpHistoryApi> create(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    return new SelfcareApiModule_ProvideTopUpHistoryApiFactory(module, retrofitProvider);
  }
}
