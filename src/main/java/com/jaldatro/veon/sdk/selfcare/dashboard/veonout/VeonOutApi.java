/*
 * Retrofit declaration of one GET call that returns the usage model for a single line, sending the
 * line id in the Line-Id header.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

import rx.Observable;

public interface VeonOutApi {

    @GET("opco/v03/veonOut")
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    Observable<Response<VeonOutUsageModel>> getDashboardData(@Header("Line-Id") String lineId);
}
