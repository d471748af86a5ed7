/*
 * Factory that builds a new AccessTokenProvider from the current AuthenticationService and
 * TokenStorage on each call to get(). It stores providers rather than their values, so both
 * dependencies are resolved again every time. create() is a static shortcut for the constructor.
 */
package com.solvarel.identity.session;

import com.solvarel.identity.authentication.AuthenticationService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<AccessTokenProvider>  {
  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  public SessionFactory(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    // assert runs only when JVM assertions are enabled, so otherwise a null provider shows up
    // later as a NullPointerException in get().
    assert authenticationServiceProvider != null;
    this.authenticationServiceProvider = authenticationServiceProvider;
    assert tokenStorageProvider != null;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public AccessTokenProvider get() {
    return new AccessTokenProvider(
        authenticationServiceProvider.get(), tokenStorageProvider.get());
  }

  public static Factory<AccessTokenProvider> create(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    return new SessionFactory(authenticationServiceProvider, tokenStorageProvider);
  }
}
