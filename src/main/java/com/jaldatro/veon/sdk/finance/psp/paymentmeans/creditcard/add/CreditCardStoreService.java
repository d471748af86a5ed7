/*
 * Storing contract for credit cards: each method maps an input stream, or no input, to a stream of
 * State2 results that callers observe.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add;

import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;

import rx.Observable;

public interface CreditCardStoreService {

    Observable<State2> storeCreditCard(Observable<CreditCard> creditCard);

    Observable<State2> storeCreditCardAfterPayment(Observable<Pair2<String, String>> tx);

    Observable<State2> getPendingState();
}
