/*
 * Operations behind the top-up presenters, each returning an Observable of State2 that callers
 * split by type into loading, failure and success.
 */
package com.jaldatro.veon.sdk.finance.transactions;

import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.Transaction;

import rx.Observable;

public interface TransactionService {

    Observable<State2> singleTransaction(Pair2<Transaction, PaymentOption> transaction);

    /**
     * The auto top-up presenter calls this at most once per bind, with values from its data
     * provider and view.
     */
    Observable<State2> recurringTransaction(String msisdn, MoneyAmount amount, PaymentOption paymentOption, AutoTopUpStrategy strategy);

    /**
     * The delete presenter passes the id string emitted by its view as this argument.
     */
    Observable<State2> deleteRecurringTransaction(String msisdn);

}
