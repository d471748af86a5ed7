/*
 * Factory that yields a WindInitApi on each get() by pulling a Retrofit from its provider and
 * passing it to SelfcareApiModule.provideWindInitApi; create() just wraps the constructor.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SelfcareApiModule_ProvideWindInitApiFactory implements Factory<WindInitApi> {
  private final SelfcareApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SelfcareApiModule_ProvideWindInitApiFactory(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WindInitApi get() {
    // A null from the module method becomes a NullPointerException with this message; the
    // constructor's asserts only run when assertions are enabled.
    return Preconditions.checkNotNull(
        module.provideWindInitApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WindInitApi> create(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    return new SelfcareApiModule_ProvideWindInitApiFactory(module, retrofitProvider);
  }
}
