/*
 * Declares the one GET request for the top-up history, emitted as an RxJava Observable of the
 * response.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import retrofit2.http.GET;

import rx.Observable;

interface TopUpHistoryApi {

    @GET("wallet/v01/topup/history")
    Observable<TopUpHistoryResponse> performGetTopUpHistoryList();
}
