/*
 * Retrofit declarations for the two token calls. Both are form-encoded POSTs that return the raw
 * Response wrapping a TokenResponse. Each carries a no_token_required header next to its
 * veon_dynamic_url key. AuthenticationServiceImpl stores the tokens from either call.
 */
package com.solvarel.identity.authentication;

import com.solvarel.identity.model.TokenResponse;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 *
 * Remote service to obtain access token
 */
public interface AuthenticationApi {

    /**
     * Authenticate user and return token
     *
     * @param state - state
     * @param password - password
     * @return token response
     */
    @FormUrlEncoded
    @POST("idm/v02/authenticate?response_type=token+refresh_token")
    @Headers({"veon_dynamic_url:passwordAuthenticate", "no_token_required:no_token_required"})
    Observable<Response<TokenResponse>> authenticate(@Field("state") String state,
                                                    @Field("password") CharSequence password);

    /**
     * Exchanges a stored refresh token for a new TokenResponse, and AuthenticationServiceImpl
     * passes the literal "refresh_token" as grantType. The fields are CharSequence, so Retrofit
     * sends their toString values.
     */
    @FormUrlEncoded
    @POST("idm/v02/token/refresh")
    @Headers({"veon_dynamic_url:refreshToken", "no_token_required:no_token_required"})
    Observable<Response<TokenResponse>> refreshToken(@Field("grant_type") CharSequence grantType,
                                                      @Field("refresh_token") CharSequence refreshToken);

}
