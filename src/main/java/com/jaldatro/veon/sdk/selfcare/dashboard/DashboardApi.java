/*
 * Declares the Retrofit GET for one line's dashboard, passing the line id in the Line-Id header
 * and emitting the whole HTTP response through RxJava.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard;

import com.jaldatro.veon.sdk.selfcare.dashboard.response.DashboardResponse;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

import rx.Observable;

public interface DashboardApi {

    @GET("opco/v03/dashboard")
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    Observable<Response<DashboardResponse>> getDashboardData(@Header("Line-Id") String lineId);
}
