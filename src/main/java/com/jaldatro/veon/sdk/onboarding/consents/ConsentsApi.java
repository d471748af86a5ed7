/*
 * Retrofit declarations for reading and updating consents on two paths, idm/v02/consents and
 * idm/v02/user/consents, each with a GET and a PUT. Every call returns an Observable of the full
 * Response, so the HTTP status and headers reach the caller along with the ConsentsConfig body.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import com.jaldatro.veon.sdk.onboarding.consents.model.AcknowledgedConsents;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentsConfig;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface ConsentsApi {

    /**
     * The only call here tagged no_token_required.
     */
    @GET(value =  "idm/v02/consents")
    @Headers({"veon_dynamic_url:getConsents", "no_token_required:no_token_required"})
    Observable<Response<ConsentsConfig>> getConsents(@Query("msisdn") String msisdn);

    @PUT(value = "idm/v02/consents")
    @Headers({"veon_dynamic_url:updateConsents"})
    Observable<Response<ConsentsConfig>> confirmTermOfUse(@Body AcknowledgedConsents acknowledgedTermOfUse);

    /**
     * The Line-Id header value is the first argument, sent in addition to the msisdn query
     * parameter.
     */
    @GET(value = "idm/v02/user/consents")
    @Headers({"veon_dynamic_url:getConsentsForSettings"})
    Observable<Response<ConsentsConfig>> getUserConsents(@Header("Line-Id") String authHeader, @Query("msisdn") String msisdn);

    @PUT(value = "idm/v02/user/consents")
    @Headers({"veon_dynamic_url:updateConsentsForSettings"})
    Observable<Response<ConsentsConfig>> updateUserConsents(@Header("Line-Id") CharSequence msisdn, @Body AcknowledgedConsents acknowledgedTermOfUse);

}
