/*
 * Adds a bearer Authorization header built from the stored access token to each request, unless
 * the request carries the no_token_required marker header. The marker itself is stripped in both
 * cases before the request goes on.
 */
package com.jaldatro.veon.sdk.retrofit;

import com.solvarel.common.Strings;
import com.solvarel.identity.session.TokenStorage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthorizationInterceptor implements Interceptor {

	private final TokenStorage tokenStore;

	public AuthorizationInterceptor(final TokenStorage tokenStore) {
		this.tokenStore = tokenStore;
	}

	@Override
	public Response intercept(final Chain chain) throws IOException {
		final Request request = chain.request();
		final String token = tokenStore.getAccessToken();

		final boolean isTokenRequired = request.header("no_token_required") == null;
		
		Request tokenRequest = request.newBuilder()
				.removeHeader("no_token_required") // the marker header is not sent to the server
				.build();

		// A blank stored token leaves the request without any Authorization header instead of
		// sending an empty bearer.
		if (isTokenRequired && !Strings.isBlank(token)) {
			tokenRequest = tokenRequest.newBuilder()
					.header("Authorization", String.format("Bearer %s", token))
					.build();
		}

		return chain.proceed(tokenRequest);
	}

}
