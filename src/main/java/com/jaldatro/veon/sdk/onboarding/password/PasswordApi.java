/*
 * Retrofit declarations for two form-encoded POSTs with dynamic-URL and no-token headers:
 * resetPassword sends a state and returns a masked-email body, while setPassword sends a state and
 * password to the same path ChangePasswordApi reaches with PUT.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import com.jaldatro.veon.sdk.onboarding.response.MaskedEmailResponse;

import rx.Observable;

public interface PasswordApi
{
    @FormUrlEncoded
    @Headers({"veon_dynamic_url:passwordSet", "no_token_required:no_token_required"})
    @POST("idm/v02/authenticate/password/reset")
    Observable<Response<MaskedEmailResponse>> resetPassword(@Field("state") CharSequence state);

    @FormUrlEncoded
    @Headers({"veon_dynamic_url:passwordSet", "no_token_required:no_token_required"})
    @POST("idm/v02/authenticate/password")
    Observable<Response<Object>> setPassword(@Field("state") String state, @Field("password") CharSequence password);
}
