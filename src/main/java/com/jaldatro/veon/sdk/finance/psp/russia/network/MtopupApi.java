/*
 * Declares the payment gateway's HTTP endpoints as a Retrofit interface. Card registration, its
 * state, confirmation, one-time payment and payment status are each a single POST. Each path is
 * relative and is resolved against whatever base URL the service is built with. Every result is an
 * rx Observable wrapping a Retrofit Response. Non-2xx HTTP replies therefore reach the subscriber
 * as a Response to inspect, not as an error, while transport failures still arrive through
 * onError.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.network;

import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.ConfirmRegistrationRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.ConfirmRegistrationStatusResponse;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.PaymentIdRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.PaymentRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.RegisterCardRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.RegisterCardResponse;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.RegisterStatusResponse;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.StoreCardAfterPaymentRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.transaction.model.GetPaymentStatusResponse;
import com.jaldatro.veon.sdk.finance.psp.russia.transaction.model.OneTimePaymentResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Network methods as Retrofit interface.
 */
public interface MtopupApi {

    /**
     * A relative path without a leading slash is appended to the base URL's path. A base ending in
     * gate/ gives gate/RegisterCard.
     */
    @POST("RegisterCard")
    Observable<Response<RegisterCardResponse>> registerCreditCard(@Body RegisterCardRequest cardRequest);

    /**
     * Uses the same response type as registerCreditCard, so callers can handle both registration
     * paths alike.
     */
    @POST("RegisterCardAfterPayment")
    Observable<Response<RegisterCardResponse>> registerCreditCardAfterPayment(
            @Body StoreCardAfterPaymentRequest storeCardAfterPaymentRequest);

    /**
     * Shares the PaymentIdRequest body with getGetPaymentStatus. Only the endpoint path tells the
     * two queries apart.
     */
    @POST("GetCardRegistrationState")
    Observable<Response<RegisterStatusResponse>> getRegisterCreditCardState(@Body PaymentIdRequest paymentIdRequest);

    /**
     * Posts the confirmation body and returns the confirmation status wrapped in a Response.
     */
    @POST("ConfirmRegistration")
    Observable<Response<ConfirmRegistrationStatusResponse>> confirmRegistration(
            @Body ConfirmRegistrationRequest confirmRegistrationRequest);

    /**
     * The request is sent on subscription. Each new subscription issues a fresh POST, which allows
     * repeated status polling.
     */
    @POST("GetPaymentStatus")
    Observable<Response<GetPaymentStatusResponse>> getGetPaymentStatus(@Body PaymentIdRequest paymentIdRequest);

    /**
     * Returns the one-time payment response in a Response, so the HTTP code is checked before
     * reading the body.
     */
    @POST("OneTimePayment")
    Observable<Response<OneTimePaymentResponse>> oneTimePayment(@Body PaymentRequest paymentRequest);
}
