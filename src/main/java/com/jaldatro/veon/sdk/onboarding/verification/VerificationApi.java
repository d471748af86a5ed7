/*
 * Declares two Retrofit form-encoded POST calls, challenge and proof. Each sends a state field and
 * two fixed custom headers, and proof also sends a proof value.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface VerificationApi {

    @FormUrlEncoded
    @Headers({
            "veon_dynamic_url:deviceVerificationChallenge",
            "no_token_required:no_token_required"
    })
    @POST("idm/v02/device/verification/challenge")
    Observable<Response<Void>> challenge(@Field("state") String state);

    @FormUrlEncoded
    @Headers({
            "veon_dynamic_url:deviceVerificationProof",
            "no_token_required:no_token_required"
    })
    @POST("idm/v02/device/verification/proof")
    Observable<Response<Void>> proof(@Field("state") String state, @Field("proof") String proof);

}
