/*
 * Retrofit interface for the wallet endpoints. They start top-ups, register payment means, and
 * update or query the state of transactions and PayPal auto top-up tasks. Each call carries a
 * veon_dynamic_url header whose value names an operation: every top-up call uses createTopUp, and
 * payment-means addition uses its own value. Results come wrapped in Response, so HTTP error
 * statuses are delivered as values and callers must check the status.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.network;

import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model.PaymentMeanNotice;
import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model.PaymentMeanNoticeResponse;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.PayPalPutTaskRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.PayPalPutTaskResponse;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.PayPalTransactionRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.PayPalTransactionResponse;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.PaypalUpdateStatusRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.SingleTransactionRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.SingleTransactionResponse;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.UpdateStatusRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.UpdateStatusResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Initialization api
 */
public interface WindInitApi {

    @POST("wallet/v02/topup")
    @Headers("veon_dynamic_url:createTopUp")
    Observable<Response<SingleTransactionResponse>> createSinglePayment(@Body SingleTransactionRequest body);

    /**
     * Posts to the same path as createSinglePayment; only the request and response types differ.
     */
    @POST("wallet/v02/topup")
    @Headers("veon_dynamic_url:createTopUp")
    Observable<Response<PayPalTransactionResponse>> createPayPalPayment(@Body PayPalTransactionRequest body);

    @POST("wallet/v02/payment-means")
    @Headers("veon_dynamic_url:initiatePaymentMeansAddition")
    Observable<Response<PaymentMeanNoticeResponse>> postPaymentMeans(@Body PaymentMeanNotice body);

    /**
     * Unlike the other paths, this one starts with a slash, so Retrofit resolves it from the host
     * root and drops any path in the base URL.
     */
    @PUT("/wallet/v02/topup/auto/{taskId}")
    @Headers("veon_dynamic_url:createTopUp")
    Observable<Response<PayPalPutTaskResponse>> putPayPalTaskStatus(
            @Path("taskId") String taskId,
            @Body PayPalPutTaskRequest body
    );

    /**
     * Sends a PATCH with a PayPal body to the same transaction path as updateTransactionStatus.
     * The taskId parameter fills the transactionId path segment.
     */
    @PATCH("wallet/v02/topup/transactions/{transactionId}")
    @Headers("veon_dynamic_url:createTopUp")
    Observable<Response<UpdateStatusResponse>> getPayPalTransactionStatus(
            @Path("transactionId") String taskId,
            @Body PaypalUpdateStatusRequest body
    );

    @PATCH("wallet/v02/topup/transactions/{transactionId}")
    @Headers("veon_dynamic_url:createTopUp")
    Observable<Response<UpdateStatusResponse>> updateTransactionStatus(
            @Path("transactionId") String transactionId,
            @Body UpdateStatusRequest body
    );


}
