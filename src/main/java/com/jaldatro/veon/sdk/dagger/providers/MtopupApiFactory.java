/*
 * Dagger factory producing MtopupApi by passing a TokenRetryInterceptor and an EnvironmentConfig
 * to AppModule.provideMtopupApi. get() delegates to provideMtopupApi, which fetches the
 * interceptor first and the config second, because Java evaluates arguments left to right, then
 * checks the module result with Preconditions.checkNotNull. No instance is cached, so each call
 * reaches both providers and the module again.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfig;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.retrofit.tokenretry.TokenRetryInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class MtopupApiFactory implements Factory<MtopupApi> {
  private final AppModule module;

  /**
   * Supplies the TokenRetryInterceptor that the module receives as its first argument.
   */
  private final Provider<TokenRetryInterceptor> mtopupRetrofitProvider;

  private final Provider<EnvironmentConfig> environmentConfigProvider;

  public MtopupApiFactory(AppModule module, Provider<TokenRetryInterceptor> mtopupRetrofitProvider, Provider<EnvironmentConfig> environmentConfigProvider) {  
    assert module != null;
    this.module = module;
    assert mtopupRetrofitProvider != null;
    this.mtopupRetrofitProvider = mtopupRetrofitProvider;
    assert environmentConfigProvider != null;
    this.environmentConfigProvider = environmentConfigProvider;
  }

  @Override
  public MtopupApi get() {  
    return provideMtopupApi();
  }

  public MtopupApi provideMtopupApi() {  
    return Preconditions.checkNotNull(
            module.provideMtopupApi(mtopupRetrofitProvider.get(), environmentConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<MtopupApi> create(AppModule module, Provider<TokenRetryInterceptor> mtopupRetrofitProvider, Provider<EnvironmentConfig> environmentConfigProvider) {  
    return new MtopupApiFactory(module, mtopupRetrofitProvider, environmentConfigProvider);
  }
}
