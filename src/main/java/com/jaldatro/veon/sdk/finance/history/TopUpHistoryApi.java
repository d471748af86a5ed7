/*
 * Retrofit interface that fetches the top-up history for one line as an RxJava Observable.
 */
package com.jaldatro.veon.sdk.finance.history;

import com.jaldatro.veon.sdk.finance.history.models.TopUpHistoryResponse;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

import rx.Observable;

public interface TopUpHistoryApi {
    /**
     * The fixed veon_dynamic_url header is sent with every request, next to the per-call Line-Id
     * header. Wrapping the body in Response keeps the HTTP status and headers available to the
     * caller.
     */
    @Headers("veon_dynamic_url:topUpHistory")
    @GET("opco/v02/topup-history")
    Observable<Response<TopUpHistoryResponse>> performGetTopUpHistoryList(@Header("Line-Id") String lineId);
}
