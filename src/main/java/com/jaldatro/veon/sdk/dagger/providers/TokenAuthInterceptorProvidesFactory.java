/*
 * Supplies the okhttp3 Authenticator by handing an IdentityRepository, a TokenStorage and a
 * TokenManagementApi to OkHttpModule.provideTokenAuthInterceptor, which returns a
 * TokenAuthenticator. If the API comes from NetworkModule.createTokenManagementApi, its client has
 * no authenticator, so the token calls it makes do not pass back through one.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.veon.sdk.retrofit.TokenManagementApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Authenticator;

public final class TokenAuthInterceptorProvidesFactory implements Factory<Authenticator> {
  private final OkHttpModule module;
  private final Provider<IdentityRepository> identityProvider;
  /**
   * Despite its name, this provider yields TokenStorage, the second argument to the module.
   */
  private final Provider<TokenStorage> identityCredentialsProvider;
  private final Provider<TokenManagementApi> tokenApiProvider;

  public TokenAuthInterceptorProvidesFactory(
      OkHttpModule module,
      Provider<IdentityRepository> identityProvider,
      Provider<TokenStorage> identityCredentialsProvider,
      Provider<TokenManagementApi> tokenApiProvider) {
    // The asserts check for null only when assertions are enabled at runtime. Otherwise a null
    // provider fails at the first get call.
    assert module != null;
    this.module = module;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert identityCredentialsProvider != null;
    this.identityCredentialsProvider = identityCredentialsProvider;
    assert tokenApiProvider != null;
    this.tokenApiProvider = tokenApiProvider;
  }

  @Override
  public Authenticator get() {
    return provideTokenAuthInterceptor();
  }

  /**
   * Arguments are resolved left to right: repository, token storage, then the API. The
   * authenticator is a new object per call, and a null result throws NullPointerException.
   */
  public Authenticator provideTokenAuthInterceptor() {
    return Preconditions.checkNotNull(
        module.provideTokenAuthInterceptor(
            identityProvider.get(), identityCredentialsProvider.get(), tokenApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Authenticator> create(
      OkHttpModule module,
      Provider<IdentityRepository> identityProvider,
      Provider<TokenStorage> identityCredentialsProvider,
      Provider<TokenManagementApi> tokenApiProvider) {
    return new TokenAuthInterceptorProvidesFactory(
        module, identityProvider, identityCredentialsProvider, tokenApiProvider);
  }
}
