/*
 * Retrofit declarations for the line endpoints, each returning an RxJava Observable of the whole
 * Response, which keeps the HTTP status as well as the body. All three send the same fixed header,
 * and the two per-line calls pass the line id in a Line-Id header rather than in the path.
 */
package com.solvarel.veon.common.lines;

import com.solvarel.veon.common.lines.model.LineDetails;
import com.solvarel.veon.common.lines.model.SimInfo;
import com.solvarel.veon.common.lines.model.SubscriptionLine;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

import rx.Observable;

public interface LineApi {

    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    @GET("opco/v03/subscriptions")
    Observable<Response<List<SubscriptionLine>>> getLines();

    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    @GET("opco/v03/sim")
    Observable<Response<SimInfo>> getMobileInfo(@Header("Line-Id") String id);

    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    @GET("opco/v03/contactInfo")
    Observable<Response<LineDetails>> getHomeInternetInfo(@Header("Line-Id") String id);
}
