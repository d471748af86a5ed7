/*
 * Callbacks that FixedAmountPresenter binds to: each Func1 receives one of the presenter's result
 * streams and returns the Subscription it made, while the two Observables supply the chosen
 * amounts and the transaction type to load for.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.models.FixedMoneyAmountRestriction;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface FixedAmountView {
    Func1<Observable<List<FixedMoneyAmountRestriction>>, Subscription> getAmountRestrictionCompleted();
    Func1<Observable<Loading>, Subscription> getAmountRestrictionStart();
    Func1<Observable<Failure>, Subscription> getAmountRestrictionError();
    Func1<Observable<FixedMoneyAmountRestriction>, Subscription> selectAmount();
    Observable<FixedMoneyAmountRestriction> onAmountChanged();
    Observable<TransactionType> getTransactionType();
}
