/*
 * Retrofit call that fetches the auto top-up summary for the msisdn query parameter, as an Rx
 * Observable of the full HTTP response.
 */
package com.jaldatro.veon.sdk.finance.auto;

import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpSummary;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface AutoTopUpApi {

    @Headers("veon_dynamic_url:autoTopUpInfo")
    @GET("wallet/v02/topup/auto")
    Observable<Response<AutoTopUpSummary>> getAutoTopUpInfo(@Query("msisdn") String msisdn);
}
