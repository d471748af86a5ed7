/*
 * Factory that yields a SingleTopUpApi on each get() by pulling a Retrofit from its provider and
 * passing it to SelfcareApiModule.provideSingleTopUpApi; create() just wraps the constructor.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.single.SingleTopUpApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SelfcareApiModule_ProvideSingleTopUpApiFactory implements Factory<SingleTopUpApi> {
  private final SelfcareApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SelfcareApiModule_ProvideSingleTopUpApiFactory(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SingleTopUpApi get() {
    // A null from the module method becomes a NullPointerException with this message; the
    // constructor asserts catch null inputs only when assertions are enabled.
    return Preconditions.checkNotNull(
        module.provideSingleTopUpApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SingleTopUpApi> create(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    return new SelfcareApiModule_ProvideSingleTopUpApiFactory(module, retrofitProvider);
  }
}
