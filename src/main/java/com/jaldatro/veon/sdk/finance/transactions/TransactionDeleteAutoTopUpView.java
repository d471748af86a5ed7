/*
 * Contract for the delete auto top-up screen. It supplies the ids to delete and three handlers
 * that receive the loading, failure and success states and return subscriptions the presenter
 * keeps.
 */
package com.jaldatro.veon.sdk.finance.transactions;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface TransactionDeleteAutoTopUpView {

    Observable<String> onDeleteAutoTopUp();

    Func1<Observable<Loading>, Subscription> onDeleteAutoTopUpStart();

    Func1<Observable<Failure>, Subscription> onDeleteAutoTopUpError();

    Func1<Observable<Success>, Subscription> onDeleteAutoTopUpCompleted();
}
