/*
 * Declares the Retrofit call that asks the backend to email a usage history report for one line
 * and date range.
 */
package com.solvarel.selfcare.usage.email;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import retrofit2.Response;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface EmailReportApi {

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null usageId sends the
     * request without usageSummaryId.
     */
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    @POST("opco/v03/usage-history/email")
    Observable<Response<Void>> sendEmail(
            @NonNull @Header("Line-Id") String lineId,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Nullable @Query("usageSummaryId") String usageId
    );
}
