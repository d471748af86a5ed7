/*
 * Declares two wallet POST calls, each sending its argument as the request body. Each returns an
 * Observable emitting a Response that wraps a PaymentMeanNoticeResponse, so HTTP status and body
 * are both available to the caller.
 */
package com.jaldatro.veon.sdk.finance.psp.evlabex.network;

import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.model.PaymentMeanNotice;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.model.PaymentMeanNoticeResponse;
import com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.model.SingleTransactionRequest;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface EvlabexInitApi {


    /**
     * Both endpoints add a veon_dynamic_url header whose value differs per call.
     */
    @Headers("veon_dynamic_url:createTopUp")
    @POST("wallet/v02/topup")
    Observable<Response<PaymentMeanNoticeResponse>> createSinglePayment(
            @Body SingleTransactionRequest singleTransactionRequest
    );

    @Headers("veon_dynamic_url:initiatePaymentMeansAddition")
    @POST("wallet/v02/payment-means")
    Observable<Response<PaymentMeanNoticeResponse>> postPaymentMeans(
            @Body PaymentMeanNotice paymentMeanNotice
    );
}
