/*
 * Supplies ServicesApi on demand: get() takes a Retrofit from its provider and passes it to
 * ApiModule.provideServicesApi. Nothing is kept between calls, so each get() repeats both steps.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.injection;

import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesApi;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServicesApiFactory implements Factory<ServicesApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServicesApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts check only when JVM assertions are enabled; otherwise a null argument is
    // stored and fails later, inside get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServicesApi get() {
    // The Retrofit provider is asked on every call, so which instance is used depends on that
    // provider's scoping.
    return Preconditions.checkNotNull(module.provideServicesApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServicesApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServicesApiFactory(module, retrofitProvider);
  }
}
