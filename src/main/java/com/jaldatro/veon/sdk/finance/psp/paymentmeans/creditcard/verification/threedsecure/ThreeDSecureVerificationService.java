/*
 * Two-stage contract. processTransaction turns redirect URLs into TransactionState items, and
 * completeTransaction turns CompleteTransaction items into State2 results.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure;

import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.veon.sdk.finance.models.state.CompleteTransaction;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;

import rx.Observable;

public interface ThreeDSecureVerificationService {

    Observable<State2> completeTransaction(Observable<CompleteTransaction> paresStream);

    Observable<TransactionState> processTransaction(Observable<CharSequence> redirectUrlsStream);
}
