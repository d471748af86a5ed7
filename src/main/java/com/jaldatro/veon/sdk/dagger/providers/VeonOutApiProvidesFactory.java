/*
 * Supplies the VeonOutApi by passing the injected Retrofit to AppModule.provideVeonOutApi.
 * VeonOutRepositoryProvidesFactory takes this type as its first dependency.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class VeonOutApiProvidesFactory implements Factory<VeonOutApi> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public VeonOutApiProvidesFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VeonOutApi get() {
    return provideVeonOutApi();
  }

  /**
   * Retrofit is requested from the provider on every call, so API instances share one only if that
   * binding is scoped. A null from the module throws NullPointerException.
   */
  public VeonOutApi provideVeonOutApi() {
    return Preconditions.checkNotNull(
        module.provideVeonOutApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VeonOutApi> create(
      AppModule module, Provider<Retrofit> retrofitProvider) {
    return new VeonOutApiProvidesFactory(module, retrofitProvider);
  }
}
