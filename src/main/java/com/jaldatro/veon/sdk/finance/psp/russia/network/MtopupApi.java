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

import rx.d_2;

/**
 * Network methods as Retrofit interface.
 */
public interface MtopupApi {

    /**
     * Paths are relative to the base URL set in MtopupApiServiceProvider. A leading '/' here would
     * make Retrofit drop the '/gate/' segment of the integration URL.
     */
    @POST("RegisterCard")
    d_2<Response<RegisterCardResponse>> registerCreditCard(@Body RegisterCardRequest cardRequest);

    @POST("RegisterCardAfterPayment")
    d_2<Response<RegisterCardResponse>> registerCreditCardAfterPayment(
            @Body StoreCardAfterPaymentRequest storeCardAfterPaymentRequest);

    /**
     * This call and getGetPaymentStatus take the same PaymentIdRequest body.
     */
    @POST("GetCardRegistrationState")
    d_2<Response<RegisterStatusResponse>> getRegisterCreditCardState(@Body PaymentIdRequest paymentIdRequest);

    @POST("ConfirmRegistration")
    d_2<Response<ConfirmRegistrationStatusResponse>> confirmRegistration(
            @Body ConfirmRegistrationRequest confirmRegistrationRequest);

    @POST("GetPaymentStatus")
    d_2<Response<GetPaymentStatusResponse>> getGetPaymentStatus(@Body PaymentIdRequest paymentIdRequest);

    @POST("OneTimePayment")
    d_2<Response<OneTimePaymentResponse>> oneTimePayment(@Body PaymentRequest paymentRequest);
}
