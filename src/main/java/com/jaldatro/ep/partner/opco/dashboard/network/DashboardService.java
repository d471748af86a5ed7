/*
 * Retrofit interface with two RxJava endpoints: one fetches the dashboard data, and the other
 * fetches an offer's description with the offer code placed in the URL path.
 */
package com.jaldatro.ep.partner.opco.dashboard.network;

import com.jaldatro.ep.partner.opco.dashboard.data.model.DashboardModel;
import com.jaldatro.ep.partner.opco.dashboard.data.model.OfferDescription;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface DashboardService {

    @GET("dashboard/v01/data")
    Observable<DashboardModel> getDashboard();

    @GET("dashboard/v01/info/{offerCode}")
    Observable<OfferDescription> getOfferDescription(@Path("offerCode") String offerCode);
}
