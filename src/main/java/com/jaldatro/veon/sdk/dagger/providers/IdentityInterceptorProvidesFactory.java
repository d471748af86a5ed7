/*
 * Supplies the Interceptor from OkHttpModule.provideIdentityInterceptor, which wraps the injected
 * TokenStorage in a new AuthorizationInterceptor.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.identity.session.TokenStorage;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class IdentityInterceptorProvidesFactory implements Factory<Interceptor> {
  private final OkHttpModule module;
  private final Provider<TokenStorage> identityStoreProvider;

  public IdentityInterceptorProvidesFactory(
      OkHttpModule module, Provider<TokenStorage> identityStoreProvider) {
    assert module != null;
    this.module = module;
    assert identityStoreProvider != null;
    this.identityStoreProvider = identityStoreProvider;
  }

  @Override
  public Interceptor get() {
    return provideIdentityInterceptor();
  }

  /**
   * The TokenStorage provider is read on each call, so every interceptor built here wraps whatever
   * instance that provider returns at that moment. A null interceptor throws NullPointerException.
   */
  public Interceptor provideIdentityInterceptor() {
    return Preconditions.checkNotNull(
        module.provideIdentityInterceptor(identityStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create(
      OkHttpModule module, Provider<TokenStorage> identityStoreProvider) {
    return new IdentityInterceptorProvidesFactory(module, identityStoreProvider);
  }
}
