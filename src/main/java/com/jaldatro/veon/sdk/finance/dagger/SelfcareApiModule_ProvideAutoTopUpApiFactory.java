/*
 * Factory that yields an AutoTopUpApi on each get() by pulling a Retrofit from its provider and
 * handing it to SelfcareApiModule.provideAutoTopUpApi; create() is a static shorthand for the
 * constructor.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.auto.AutoTopUpApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SelfcareApiModule_ProvideAutoTopUpApiFactory implements Factory<AutoTopUpApi> {
  private final SelfcareApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SelfcareApiModule_ProvideAutoTopUpApiFactory(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AutoTopUpApi get() {
    // A null from the module method is turned into a NullPointerException carrying this message;
    // the constructor's asserts only run when assertions are enabled.
    return Preconditions.checkNotNull(
        module.provideAutoTopUpApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutoTopUpApi> create(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    return new SelfcareApiModule_ProvideAutoTopUpApiFactory(module, retrofitProvider);
  }
}
