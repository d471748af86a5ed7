/*
 * Retrofit declaration of the wallet payment-means endpoints: list all, fetch one, delete one and
 * PUT to one, each returning an rx Observable of the raw Response.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface PaymentMeansApi {

    /**
     * Must equal the {paymentMeanId} placeholder in each path so Retrofit substitutes the
     * argument.
     */
    String PAYMENT_MEAN_ID = "paymentMeanId";

    /**
     * Each endpoint sends a veon_dynamic_url header whose value names the operation; the Response
     * wrapper keeps status code and headers visible to callers.
     */
    @GET("wallet/v02/payment-means")
    @Headers("veon_dynamic_url:availablePaymentMeans")
    Observable<Response<List<PaymentMean>>> getPaymentMeans();

    @GET("wallet/v02/payment-means/{paymentMeanId}")
    @Headers("veon_dynamic_url:retreiveSinglePaymentMeans")
    Observable<Response<PaymentMean>> getPaymentMean(@Path(PAYMENT_MEAN_ID) String paymentMeanId);

    @DELETE("wallet/v02/payment-means/{paymentMeanId}")
    @Headers("veon_dynamic_url:deletePaymentMeans")
    Observable<Response<Void>> deletePaymentMean(@Path(PAYMENT_MEAN_ID) String paymentMeanId);

    @PUT("wallet/v02/payment-means/{paymentMeanId}")
    @Headers("veon_dynamic_url:markAsDefaultPaymentMeans")
    Observable<Response<Void>> setActivePaymentMean(@Path(PAYMENT_MEAN_ID) String paymentMeanId);

}
