/*
 * Jackson-bound body of a token refresh reply, built through the annotated constructor from the
 * access_token, refresh_token, expires_in and token_type fields. Only the access token and
 * expires_in have getters; callers treat expires_in as seconds and multiply it by 1000.
 */
package com.jaldatro.veon.sdk.retrofit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TokenResponse {

	@JsonProperty("access_token")
	private final String mAccessToken;

	@JsonProperty("refresh_token")
	private final String mRefreshToken;

	@JsonProperty("expires_in")
	private final int mExpiresIn;

	@JsonProperty("token_type")
	private final String mTokenType;

	@JsonCreator
	TokenResponse(@JsonProperty("access_token") final String accessToken,
				  @JsonProperty("refresh_token") final String refreshToken,
				  @JsonProperty("expires_in") final int expiresIn,
				  @JsonProperty("token_type") final String tokenType) {
		mAccessToken = accessToken;
		mRefreshToken = refreshToken;
		mExpiresIn = expiresIn;
		mTokenType = tokenType;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public int getExpiresIn() {
		return mExpiresIn;
	}

}
