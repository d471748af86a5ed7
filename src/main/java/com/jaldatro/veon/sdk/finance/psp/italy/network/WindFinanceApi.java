/*
 * Retrofit interface for two token-authenticated POST calls: adding a credit card and running a
 * one-time top-up.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.network;

import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model.AddCreditCardRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.ProcessTransactionRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.ProcessTransactionResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Finance api
 */
public interface WindFinanceApi {

    /**
     * The header name under which each call here sends the caller's token.
     */
    String TOKEN = "TOKEN";

    /**
     * Because the result is wrapped in Response, non-2xx replies arrive as onNext values and
     * callers must check the status. The leading slash resolves the path from the host root.
     */
    @POST("/processings/addCreditCard")
    Observable<Response<Void>> addCreditCard(@Header(TOKEN) String token, @Body AddCreditCardRequest request);

    @POST("/processings/topup")
    Observable<Response<ProcessTransactionResponse>> oneTimeTransaction(@Header(TOKEN) String token, @Body ProcessTransactionRequest body);
}
