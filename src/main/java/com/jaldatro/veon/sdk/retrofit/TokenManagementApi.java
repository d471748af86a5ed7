/*
 * Retrofit form POST that exchanges a refresh token for a new access token. Its veon_dynamic_url
 * header lets DynamicUrlInterceptor swap in the refreshToken endpoint.
 */
package com.jaldatro.veon.sdk.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TokenManagementApi {

	@FormUrlEncoded
	@POST("idm/v02/token/refresh")
	@Headers("veon_dynamic_url:refreshToken")
	Call<TokenResponse> refreshToken(
			@Field("grant_type") CharSequence grantType,
			@Field("refresh_token") CharSequence refreshToken
	);

}
