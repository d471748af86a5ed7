/*
 * Injects the stored access token as eptoken and the identity's msisdn as Username into each
 * request's JSON body. When the server answers 500 with error code 11, it retries once. The retry
 * closes the failed response and refreshes the token through TokenManagementApi while holding the
 * api object as a lock. It then rebuilds the body with the new token and proceeds again. A body
 * that does not parse as JSON is sent unchanged, and every rebuilt request uses POST.
 */
package com.jaldatro.veon.sdk.retrofit.tokenretry;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solvarel.common.Preconditions;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.ErrorResponse;
import com.jaldatro.veon.sdk.retrofit.TokenManagementApi;
import com.jaldatro.veon.sdk.retrofit.TokenResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public final class TokenRetryInterceptor implements Interceptor {

	private final TokenStorage tokenStore;
	private final IdentityRepository identityRepository;
	private final TokenManagementApi tokenApi;
	private final ObjectMapper objectMapper;

	public TokenRetryInterceptor(final TokenStorage tokenStore,
			final IdentityRepository identityRepository,
			final TokenManagementApi tokenApi,
			final ObjectMapper objectMapper) {
		this.tokenStore = Preconditions.checkNotBlank(tokenStore, "TokenStore");;
		this.identityRepository = Preconditions.checkNotBlank(identityRepository, "IdentityRepository");
		this.tokenApi = Preconditions.checkNotBlank(tokenApi, "TokenManagementApi");
		this.objectMapper = Preconditions.checkNotBlank(objectMapper, "ObjectMapper");
	}

	private static String readBody(final RequestBody body) {
		// Kept only if writing the body fails; that text then fails JSON parsing, so the original
		// body is sent.
		String contents = "did not work";

		try {
			Buffer buffer = new Buffer();
			if (body != null) {
				body.writeTo(buffer);
				contents = buffer.readUtf8();
			} else {
				// An absent body becomes empty text, which also fails JSON parsing.
				contents = "";
			}
		} catch (IOException ignore) {}

		return contents;
	}

	@Override
	public okhttp3.Response intercept(final Chain chain) throws IOException {
		final Request request = chain.request();
		okhttp3.Response response = chain.proceed(addTokens(request));

		if (response.code() == 500) { // retry only if the error response reports error code 11
			final String responseBodyAsString = response.peekBody(Long.MAX_VALUE).string(); // contains body, left unread for the caller

			boolean shouldRetry = false;
			try {
				// A body that is not valid JSON, or does not map to ErrorResponse, leaves
				// shouldRetry false and the 500 is returned as is.
				ErrorResponse errorResponse = objectMapper.readValue(responseBodyAsString, ErrorResponse.class);
				Logger.e("Error code: %d Description: %s", errorResponse.getErrorCode(), errorResponse.getDescription());
				shouldRetry = errorResponse.getErrorCode() == 11;
			} catch (JsonParseException e) {
				Logger.e("Error response parsing failed.");
			} catch (JsonMappingException e) {
				Logger.e("Error response parsing failed.");
			}

			if (shouldRetry) {
				// Releases the first response before proceeding a second time on the same chain.
				response.close();
				final Object tokenApiMonitor = tokenApi;
				synchronized (tokenApiMonitor) {
					refreshAccessToken();
					// Rebuilds from the original request, so the body is read afresh and gets the
					// token just saved.
					final Request newRequest = addTokens(request);
					response = chain.proceed(newRequest);
				}
			}

			return response;

		} else {
			return response;
		}
	}

	private Request addTokens(final Request request) {
		Logger.debug("getRequest adding tokens");
		JSONObject jsonObject = null;
		final String bodyText = readBody(request.body());

		try {
			jsonObject = new JSONObject(bodyText);
			// put overwrites any eptoken or Username already present in the body.
			jsonObject.put("eptoken", tokenStore.getAccessToken());
			jsonObject.put("Username", identityRepository.getIdentity().getMsisdn());
		} catch (JSONException e) {
			Logger.e("JsonException %s", e.getMessage());
		}

		final RequestBody body;
		if (jsonObject != null) {
			final String enhancedJsonString = jsonObject.toString();
			Logger.debug("enhanced json created");
			body = RequestBody.create(MediaType.parse("application/json"), enhancedJsonString);
		} else {
			Logger.e("Failed to add token and username to Json body");
			body = request.body();
		}

		return request.newBuilder()
				.post(body)
				.build();
	}

	private void refreshAccessToken() throws IOException {
		final Response<TokenResponse> refreshResponse = tokenApi
				.refreshToken("refresh_token", tokenStore.getRefreshToken())
				.execute();

		if (refreshResponse.isSuccessful() && refreshResponse.body() != null) {
			final String newAccessToken = refreshResponse.body().getAccessToken();
			final long currentTimeStamp = System.currentTimeMillis();
			// expires_in is in seconds: 3600 gives an expiry 3,600,000 ms after now.
			final long expiredAt = (refreshResponse.body().getExpiresIn() * 1000L) + currentTimeStamp;
			tokenStore.saveAccessToken(newAccessToken, expiredAt);
		} else {
			// A failed refresh propagates as IOException, so the caller sees this failure instead
			// of the 500.
			throw new IOException(refreshResponse.message());
		}
	}

}
