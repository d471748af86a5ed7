/*
 * View side that supplies the cards the presenter turns into the payment option.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.use;

import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;

import rx.Observable;

public interface UseCreditCardView {

    Observable<CreditCard> validCreditCardReceived();
}
