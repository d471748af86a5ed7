/*
 * Turns delete requests from the view into service calls and sends each call's loading, failure
 * and success states to the matching view handler. With switchMap, a new id drops the state stream
 * of any earlier delete that is still running, so only the latest request's states reach the view.
 * The returned CompositeSubscription holds all three handler subscriptions.
 */
package com.jaldatro.veon.sdk.finance.transactions;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class TransactionDeleteAutoTopUpPresenter {

    private final TransactionService mService;

    public TransactionDeleteAutoTopUpPresenter(TransactionService mService) {
        this.mService = Preconditions.checkNotBlank(mService, "transactionService");

    }

    public Subscription bind(final TransactionDeleteAutoTopUpView deleteAutoTopUpView) {
        Preconditions.checkNotBlank(deleteAutoTopUpView, "view");
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // share makes the three ofType subscriptions below split one result stream, so each id
        // leads to one service call rather than three.
        final Observable<State2> deleteAutoTopUpResult = deleteAutoTopUpView.onDeleteAutoTopUp()
                .switchMap(new Func1<String, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(String id) {
                        return mService.deleteRecurringTransaction(id);
                    }
                })
                .share();

        subscriptions.add(RxTransformers.applyTransform(deleteAutoTopUpResult.ofType(Loading.class), deleteAutoTopUpView.onDeleteAutoTopUpStart()));
        subscriptions.add(RxTransformers.applyTransform(deleteAutoTopUpResult.ofType(Failure.class), deleteAutoTopUpView.onDeleteAutoTopUpError()));
        subscriptions.add(RxTransformers.applyTransform(deleteAutoTopUpResult.ofType(Success.class), deleteAutoTopUpView.onDeleteAutoTopUpCompleted()));

        return subscriptions;
    }
}
