/*
 * Dagger factory for MsisdnInterceptor. Each get() call builds a new interceptor from the
 * IdentityRepository the provider returns at that moment. The constructor's null check on the
 * provider is an assert, so it runs only when JVM assertions are enabled.
 */
package com.jaldatro.veon.sdk.retrofit.interceptors;

import com.solvarel.identity.IdentityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MsisdnInterceptorFactory implements Factory<MsisdnInterceptor> {
  private final Provider<IdentityRepository> tokenStoreProvider;

  public MsisdnInterceptorFactory(Provider<IdentityRepository> tokenStoreProvider) {
    assert tokenStoreProvider != null;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public MsisdnInterceptor get() {
    return new MsisdnInterceptor(tokenStoreProvider.get());
  }

  public static Factory<MsisdnInterceptor> create(
      Provider<IdentityRepository> tokenStoreProvider) {
    return new MsisdnInterceptorFactory(tokenStoreProvider);
  }
}
