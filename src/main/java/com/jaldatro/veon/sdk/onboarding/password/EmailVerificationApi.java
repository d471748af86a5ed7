/*
 * Retrofit declaration of a form-encoded POST sending state and proof to the email verification
 * proof path with dynamic-URL and no-token headers; only the response status matters.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface EmailVerificationApi
{
    @FormUrlEncoded
    @Headers({"veon_dynamic_url:emailVerificationProof", "no_token_required:no_token_required"})
    @POST("idm/v02/email/verification/proof")
    Observable<Response<Void>> proofEmailChallange(@Field("state") CharSequence state, @Field("proof") CharSequence proof);
}
