/*
 * Contract between FreeAmountEntryPresenter and its view. The Observable members are streams the
 * presenter reads from the view. Each Func1 member takes a presenter stream and returns the
 * Subscription made by handling it, and the presenter collects these through
 * RxTransformers.applyTransform.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.models.FreeMoneyAmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

interface FreeAmountEntryView {

    Observable<TransactionType> getTransactionType();

    Func1<Observable<Loading>, Subscription> getAmountRestrictionStart();

    Func1<Observable<Failure>, Subscription> getAmountRestrictionError();

    Func1<Observable<FreeMoneyAmountRestriction>, Subscription> getAmountRestrictionCompleted();

    Func1<Observable<MoneyAmount>, Subscription> amountStored();

    Observable<Void> onTriggerValidation();

    Observable<MoneyAmount> onAmountChanged();

    Func1<Observable<Pair2<FreeMoneyAmountRestriction, Boolean>>, Subscription> validateAmountAction();

}
