/*
 * Dagger factory that builds a new TokenRetryInterceptor on each get. It pulls the token store,
 * identity repository, token api and object mapper from their providers at that moment, not when
 * the factory is created. create is the static entry point, and the asserts check the providers
 * only when assertions are enabled.
 */
package com.jaldatro.veon.sdk.retrofit.tokenretry;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.veon.sdk.retrofit.TokenManagementApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenRetryInterceptorFactory implements Factory<TokenRetryInterceptor> {
	private final Provider<TokenStorage> tokenStoreProvider;
	private final Provider<IdentityRepository> identityRepositoryProvider;
	private final Provider<TokenManagementApi> tokenApiProvider;
	private final Provider<ObjectMapper> objectMapperProvider;

	public TokenRetryInterceptorFactory(
			Provider<TokenStorage> tokenStoreProvider,
			Provider<IdentityRepository> identityRepositoryProvider,
			Provider<TokenManagementApi> tokenApiProvider,
			Provider<ObjectMapper> objectMapperProvider) {
		assert tokenStoreProvider != null;
		this.tokenStoreProvider = tokenStoreProvider;
		assert identityRepositoryProvider != null;
		this.identityRepositoryProvider = identityRepositoryProvider;
		assert tokenApiProvider != null;
		this.tokenApiProvider = tokenApiProvider;
		assert objectMapperProvider != null;
		this.objectMapperProvider = objectMapperProvider;
	}

	@Override
	public TokenRetryInterceptor get() {
		return newInstance();
	}

	public TokenRetryInterceptor newInstance() {
		// Each call yields a distinct interceptor; whether the dependencies are shared depends on
		// how the providers are scoped.
		return new TokenRetryInterceptor(tokenStoreProvider.get(), identityRepositoryProvider.get(),
				tokenApiProvider.get(), objectMapperProvider.get());
	}

	/**
	 * Returns the factory typed as Factory, so callers see only get.
	 */
	public static Factory<TokenRetryInterceptor> create(Provider<TokenStorage> tokenStoreProvider,
			Provider<IdentityRepository> identityRepositoryProvider,
			Provider<TokenManagementApi> tokenApiProvider,
			Provider<ObjectMapper> objectMapperProvider) {
		return new TokenRetryInterceptorFactory(tokenStoreProvider, identityRepositoryProvider,
				tokenApiProvider, objectMapperProvider);
	}

}
