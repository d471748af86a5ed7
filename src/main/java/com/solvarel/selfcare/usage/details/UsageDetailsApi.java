/*
 * Retrofit definition of a GET call for usage-history details: the line id goes in the Line-Id
 * header, the dates and usage id go as query parameters, and the reply comes as a Response so
 * callers see the status as well as the body.
 */
package com.solvarel.selfcare.usage.details;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface UsageDetailsApi {

    @GET("opco/v03/usage-history/details")
    @Headers(value = {"veon_dynamic_url:subscriptionInfo-v3"})
    Observable<Response<UsageDetailsResponse>> getUsageDetails(@Header("Line-Id") String msisdn,
                                                               @Query("startDate") String startDate,
                                                               @Query("endDate") String endDate,
                                                               @Query("usageId") String usageId);
}
