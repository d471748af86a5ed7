/*
 * Dagger factory that builds an IdentityApi from the Retrofit instance given by retrofitProvider
 * via AppModule.provideIdentityApi, fetching Retrofit anew and calling the module on each get().
 * The module's result goes through Preconditions.checkNotNull before it is returned.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.identity.IdentityApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;
import retrofit2.Retrofit;

public final class IdentityApiFactory implements Factory<IdentityApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public IdentityApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {  
    // These checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IdentityApi get() {  
    return provideIdentityApi();
  }

  public IdentityApi provideIdentityApi() {  
    // No result is cached here, so the module decides whether callers share one IdentityApi.
    return Preconditions.checkNotNull(
            module.provideIdentityApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<IdentityApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {  
    return new IdentityApiFactory(module, retrofitProvider);
  }
}
