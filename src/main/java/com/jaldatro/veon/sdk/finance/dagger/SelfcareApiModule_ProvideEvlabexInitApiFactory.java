/*
 * Factory that yields an EvlabexInitApi on each get() by pulling a Retrofit from its provider and
 * passing it to SelfcareApiModule.provideEvlabexInitApi; create() just wraps the constructor.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.evlabex.network.EvlabexInitApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SelfcareApiModule_ProvideEvlabexInitApiFactory implements Factory<EvlabexInitApi> {
  private final SelfcareApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SelfcareApiModule_ProvideEvlabexInitApiFactory(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EvlabexInitApi get() {
    // The Retrofit is requested anew on every get(), so which instance arrives depends on that
    // provider's own scoping; a null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideEvlabexInitApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EvlabexInitApi> create(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    return new SelfcareApiModule_ProvideEvlabexInitApiFactory(module, retrofitProvider);
  }
}
