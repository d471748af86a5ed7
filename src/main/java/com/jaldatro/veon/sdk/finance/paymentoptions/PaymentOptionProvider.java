/*
 * Contract pairing a setter for a PaymentOption with an Observable-based getter.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions;

import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;

import rx.Observable;

public interface PaymentOptionProvider {

    void setPaymentOption(PaymentOption paymentOption);

    Observable<PaymentOption> getPaymentOption();

}
