/*
 * Retrofit declaration of a form-encoded PUT that sends the current and new password as
 * effective_password and new_password with a dynamic-URL header; the Void body means callers read
 * only the response status.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

import rx.Observable;

public interface ChangePasswordApi
{
    @Headers("veon_dynamic_url:passwordSet")
    @FormUrlEncoded
    @PUT("idm/v02/authenticate/password")
    Observable<Response<Void>> updatePassword(@Field("effective_password") CharSequence currentPassword, @Field("new_password") CharSequence newPassword);
}
