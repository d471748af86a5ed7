/*
 * Factory that assembles a TokenRetryInterceptor on each get() by resolving four providers and
 * passing their values to SelfcareApiModule.provideCredentialInterceptor. Nothing is cached here,
 * so every get() yields whatever the module builds from fresh provider lookups; create() simply
 * wraps the constructor.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.veon.sdk.retrofit.TokenManagementApi;
import com.jaldatro.veon.sdk.retrofit.tokenretry.TokenRetryInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelfcareApiModule_ProvideCredentialInterceptorFactory implements Factory<TokenRetryInterceptor> {
  private final SelfcareApiModule module;
  private final Provider<TokenStorage> tokenStoreProvider;
  private final Provider<IdentityRepository> identityRepositoryProvider;
  private final Provider<TokenManagementApi> tokenManagementApiProvider;
  private final Provider<ObjectMapper> objectMapperProvider;

  /**
   * Null arguments are caught by these asserts only with assertions enabled; otherwise a null
   * provider surfaces as a NullPointerException at the first get().
   */
  public SelfcareApiModule_ProvideCredentialInterceptorFactory(SelfcareApiModule module, Provider<TokenStorage> tokenStoreProvider, Provider<IdentityRepository> identityRepositoryProvider, Provider<TokenManagementApi> tokenManagementApiProvider, Provider<ObjectMapper> objectMapperProvider) {
    assert module != null;
    this.module = module;
    assert tokenStoreProvider != null;
    this.tokenStoreProvider = tokenStoreProvider;
    assert identityRepositoryProvider != null;
    this.identityRepositoryProvider = identityRepositoryProvider;
    assert tokenManagementApiProvider != null;
    this.tokenManagementApiProvider = tokenManagementApiProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public TokenRetryInterceptor get() {
    // Java evaluates arguments left to right, so the providers are queried in the order token
    // storage, identity repository, token management API, object mapper; an exception from one
    // skips the later lookups and the module call, and a null result ends in a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideCredentialInterceptor(tokenStoreProvider.get(), identityRepositoryProvider.get(), tokenManagementApiProvider.get(), objectMapperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TokenRetryInterceptor> create(SelfcareApiModule module, Provider<TokenStorage> tokenStoreProvider, Provider<IdentityRepository> identityRepositoryProvider, Provider<TokenManagementApi> tokenManagementApiProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new SelfcareApiModule_ProvideCredentialInterceptorFactory(module, tokenStoreProvider, identityRepositoryProvider, tokenManagementApiProvider, objectMapperProvider);
  }
}
