/*
 * Retrofit endpoints for the wallet top-up calls: a one-off top-up, a recurring top-up with or
 * without a PayPal response body, and deletion of a recurring top-up by id. Each call returns an
 * Observable of the raw Response, so HTTP status checks are left to the caller.
 */
package com.jaldatro.veon.sdk.finance.transactions;

import com.jaldatro.veon.sdk.finance.transactions.models.PostAutoTopUpRequest;
import com.jaldatro.veon.sdk.finance.transactions.models.PostPayPalAutoTopupResponse;
import com.jaldatro.veon.sdk.finance.transactions.models.PostSingleTopUpRequest;
import com.jaldatro.veon.sdk.finance.transactions.models.PostSingleTopUpResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface TransactionApi {

    @POST("wallet/v02/topup")
    @Headers("veon_dynamic_url:createAutoTopUpInfo")
    Observable<Response<PostSingleTopUpResponse>> createSingleTransaction(@Body PostSingleTopUpRequest requestBody);

    /**
     * Same path and request body as the PayPal variant below; the two differ only in how the
     * response body is read.
     */
    @POST("wallet/v02/topup/auto")
    @Headers("veon_dynamic_url:createAutoTopUpInfo")
    Observable<Response<Void>> createRecurringTransaction(@Body PostAutoTopUpRequest requestBody);

    @POST("wallet/v02/topup/auto")
    @Headers("veon_dynamic_url:createAutoTopUpInfo")
    Observable<Response<PostPayPalAutoTopupResponse>> createRecurringTransactionWithPaypal(@Body PostAutoTopUpRequest requestBody);

    /**
     * The id is inserted into the path segment, which Retrofit URL-encodes by default.
     */
    @DELETE("wallet/v02/topup/auto/{id}")
    @Headers("veon_dynamic_url:deleteAutoTopUpInfo")
    Observable<Response<Void>> deleteRecurringTransaction(@Path("id") String id);
}
