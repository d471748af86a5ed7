/*
 * Contract for a payment partner's transaction flow, returning Rx streams of loader states.
 * SingleTransactionPresenter starts a payment with singleTransaction, passes the
 * CompleteTransaction values from those results into completeTransaction, and listens to
 * getPendingState separately.
 */
package com.jaldatro.veon.sdk.finance.psp.transaction;

import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.finance.models.state.CompleteTransaction;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.Transaction;

import rx.Observable;

public interface PartnerTransactionService {

    Observable<State> singleTransaction(Pair<Transaction, PaymentOption> transaction);

    Observable<State> completeTransaction(
            Observable<CompleteTransaction> completeTransaction);

    Observable<TransactionState> processTransaction(Observable<CharSequence> evtReload);

    Observable<State> getPendingState();
}
