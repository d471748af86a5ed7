/*
 * Retrofit definition of the single HTTP call that fetches a usage summary for one line and one
 * date range.
 */
package com.solvarel.selfcare.usage.summary;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface UsageSummaryApi {

    /**
     * Returning Response rather than the bare body lets callers see the HTTP status. The fixed
     * header is sent with every request of this call.
     */
    @GET("opco/v03/usage-history/summary")
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    Observable<Response<UsageSummaryResponse>> getUsageSummary(
            @Header("Line-Id") String lineId,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate
    );
}
