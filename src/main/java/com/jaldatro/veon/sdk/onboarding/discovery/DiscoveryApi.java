/*
 * Retrofit description of the discovery endpoints. Each method returns an Rx Observable of the
 * full HTTP Response, so callers can inspect status codes. getEndpoints looks up services for a
 * phone number. The two onboarding calls hit the same path, keyed either by msisdn or by token.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import com.jaldatro.veon.sdk.onboarding.discovery.strategy.DiscoveryStrategy;
import com.jaldatro.veon.sdk.onboarding.response.DiscoveryResponse;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface DiscoveryApi {

    @GET("wayf/idm/v02/services")
    @Headers({"no_token_required:no_token_required"})
    Observable<Response<DiscoveryResponse>> getEndpoints(@Query("msisdn") final String msisdn);

    /**
     * Both onboarding calls send the same marker headers; only the query parameter differs.
     */
    @GET("idm/v02/onboarding")
    @Headers({"veon_dynamic_url:onboardingState", "no_token_required:no_token_required"})
    Observable<Response<DiscoveryStrategy>> getOnboardingStateWithMsisdn(@Query("msisdn") final String msisdn);

    @GET("idm/v02/onboarding")
    @Headers({"veon_dynamic_url:onboardingState", "no_token_required:no_token_required"})
    Observable<Response<DiscoveryStrategy>> getOnboardingStateWithToken(@Query("token") final String token);
}
