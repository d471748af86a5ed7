/*
 * Maps a stream of entered amounts to State2 results that the presenters split by type.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment;

import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;

public interface HoldVerificationService {

    Observable<State2> verifyAmount(Observable<CharSequence> amountStream);

}
