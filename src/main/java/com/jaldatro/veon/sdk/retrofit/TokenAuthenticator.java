/*
 * Handles authentication challenges from OkHttp by refreshing the access token and resending the
 * request with the new bearer header. authenticate gives up by returning null once the response
 * chain holds two responses. Before giving up, it runs the bridge's session-restart action if a
 * token is still stored. refreshIfNeeded posts the stored refresh token through TokenManagementApi
 * and saves the new token with its expiry. A 400 reply clears the token store and reduces the
 * saved identity to msisdn and country prefix.
 */
package com.jaldatro.veon.sdk.retrofit;

import com.solvarel.common.Strings;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.sdk.bridge.SdkBridge;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Route;

import retrofit2.Response;

public class TokenAuthenticator implements Authenticator {

	private final IdentityRepository identityRepository;
	private final TokenStorage tokenStore;
	private final TokenManagementApi tokenApi;

	public TokenAuthenticator(final IdentityRepository identityRepository, final TokenStorage tokenStore, final TokenManagementApi tokenApi) {
		this.identityRepository = identityRepository;
		this.tokenStore = tokenStore;
		this.tokenApi = tokenApi;
	}

	@Override
	public Request authenticate(final Route route, final okhttp3.Response response) throws IOException {

		Request newRequest = null;
		// The first challenge counts 1, so one refresh-and-retry is allowed; a challenge on that
		// retry counts 2 and ends it.
		if (countAttempts(response) >= 2) {
			Logger.e("too many attempts, giving up");
			if (!Strings.isBlank(tokenStore.getAccessToken())) {
				rx.Observable.just(null).subscribe(SdkBridge.getInstance().restartSessionAction());
			}
		} else {
			refreshIfNeeded(response.request());

			final Request.Builder newRequestBuilder = response.request().newBuilder();
			// The store is read again after the refresh, so a token another thread has just saved
			// is used as well.
			if (!Strings.isBlank(tokenStore.getAccessToken())) {
				newRequestBuilder.header("Authorization", bearer(tokenStore.getAccessToken()));
			} else {
				newRequestBuilder.removeHeader("Authorization");
			}
			newRequest = newRequestBuilder.build();
		}
		return newRequest;
	}

	private static String bearer(final String authorization) {
		return String.format("Bearer %s", authorization);
	}

	private static String stripBearer(final String authorization) {
		return authorization.replace("Bearer ", "");
	}

	/**
	 * Synchronized so concurrent challenges refresh one at a time. A thread that waited finds the
	 * stored token no longer matches the one it sent, and skips the call.
	 */
	private synchronized void refreshIfNeeded(Request request) throws IOException {
		final String authorization = request.header("Authorization");
		if (authorization == null) {
			Logger.d("access token bearer not available");
		} else {
			final String usedAccessToken = stripBearer(authorization);
			if (tokenStore.getAccessToken().equals(usedAccessToken)) {
				Response<TokenResponse> response = tokenApi.refreshToken("refresh_token", tokenStore.getRefreshToken()).execute();
				if (response.isSuccessful() && response.body() != null) {
					// expires_in is in seconds, so 3600 gives an expiry 3,600,000 ms after now.
					final long expiredAt = System.currentTimeMillis() + (response.body().getExpiresIn() * 1000L);
					tokenStore.saveAccessToken(response.body().getAccessToken(), expiredAt);
				} else {
					if (response.code() == 400) {
						tokenStore.clear();
						final Identity oldIdentity = identityRepository.getIdentity();
						final CharSequence msisdn = oldIdentity.getMsisdn();
						final CharSequence countryPrefix = oldIdentity.getCountryPrefix();
						final Identity cleanIdentity = new Identity.Builder()
								.setMsisdn(msisdn != null? msisdn.toString(): "")
								.setCountryPrefix(countryPrefix != null? countryPrefix.toString(): "")
								.build();
						identityRepository.saveIdentity(cleanIdentity);
					}
					// Any failed refresh, including one that went through the 400 cleanup, ends
					// the authentication with this exception.
					throw new IOException(response.message());
				}
			}
		}
	}

	/**
	 * Counts this response plus each one reached through priorResponse() until null. The first
	 * challenge therefore yields 1.
	 */
	private static int countAttempts(okhttp3.Response response) {
		int result = 1;
		while ((response = response.priorResponse()) != null) {
			result++;
		}
		return result;
	}

}
