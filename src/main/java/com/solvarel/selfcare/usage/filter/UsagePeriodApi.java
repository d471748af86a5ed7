/*
 * Retrofit call that fetches the usage periods available to one line, named by the Line-Id header;
 * UsagePeriodRepository caches its result.
 */
package com.solvarel.selfcare.usage.filter;

import android.support.annotation.NonNull;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

import rx.Observable;

public interface UsagePeriodApi {

    @GET("opco/v03/usage-history/periods")
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    Observable<Response<List<UsagePeriod>>> getUsagePeriods(@NonNull @Header("Line-Id") String lineId);
}
