/*
 * Retrofit endpoint that reports, as an RxJava Observable, whether the dashboard is available.
 */
package com.jaldatro.ep.partner.opco.dashboard.network;

import com.jaldatro.ep.partner.opco.dashboard.data.model.IsWindCustomerResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface DashboardApi {
    @GET("dashboard/v01/available")
    Observable<IsWindCustomerResponse> getIsWindCustomer();
}
