/*
 * Supplies a ConsentsApi for injection: each get pulls a Retrofit from its provider and passes it
 * to ConsentsModule.provideConsentsApi, and a null result raises a NullPointerException.
 */
package com.solvarel.settings.consents;

import com.jaldatro.veon.sdk.onboarding.consents.ConsentsApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ConsentsApiFactory implements Factory<ConsentsApi> {
  private final ConsentsModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ConsentsApiFactory(ConsentsModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConsentsApi get() {  
    // Nothing is cached here, so every call asks the provider again and builds a new API proxy.
    return Preconditions.checkNotNull(
        module.provideConsentsApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConsentsApi> create(ConsentsModule module, Provider<Retrofit> retrofitProvider) {  
    return new ConsentsApiFactory(module, retrofitProvider);
  }
}
