package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.util.RxBinder;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.models.state.SilentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.TestPaymentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Binds the card-storing view. Unlike the after-payment presenter, it records no outcome and also
 * listens to the service's pending state.
 */
public class CreditCardStoragePresenter {

    private final CreditCardStoreService mCreditCardStoreService;

    public CreditCardStoragePresenter(final CardStorageServiceFactory cardStorageServiceFactory) {
        Preconditions.checkNotBlank(cardStorageServiceFactory, "cardStorageServiceFactory");
        mCreditCardStoreService = Preconditions.checkNotBlank(cardStorageServiceFactory.getService(), "creditCardStoreService");
    }

    public Subscription bind(final CreditCardStorageView view) {
        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        final Observable<State2> state2Observable = mCreditCardStoreService.storeCreditCard(view.storeCreditCard()).r();

        final Observable<Loading> loadingObservable = state2Observable.b(Loading.class);

        final Observable<Failure> failureObservable = state2Observable.b(Failure.class);

        subscriptions.a(RxBinder.bind(loadingObservable, view.storingStarted()));

        subscriptions.a(RxBinder.bind(failureObservable, view.storingFailed()));

        final Observable<TransactionState> transactionStateObservable = state2Observable
                .b(Success.class)
                .f(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(final Success fetchingCompleted) {
                        // Plain cast: a success value of another type throws ClassCastException
                        // inside the stream.
                        return (TransactionState) fetchingCompleted.getValue();
                    }
                }).r();

        subscriptions.a(RxBinder.bind(transactionStateObservable.b(SilentConfirmation.class),
                view.storingSuccessful()));
        subscriptions.a(RxBinder.bind(transactionStateObservable.b(TestPaymentConfirmation.class),
                view.storingSuccessfulWithTest()));
        subscriptions.a(RxBinder.bind(transactionStateObservable.b(HoldVerification.class),
                view.needHoldVerification()));
        subscriptions.a(RxBinder.bind(transactionStateObservable.b(ThreeDSecureVerification.class),
                view.needThreeDSecureVerification()));

        // Failures and silent confirmations from the pending state use the same view handlers as a
        // new store call. getPendingState() is called separately for each binding.
        subscriptions.a(RxBinder.bind(mCreditCardStoreService.getPendingState().b(Failure.class),
                view.storingFailed()));
        subscriptions.a(RxBinder.bind(mCreditCardStoreService.getPendingState().b(Success.class).f(new Func1<Success, TransactionState>() {
            @Override
            public TransactionState call(final Success fetchingCompleted) {
                return (TransactionState) fetchingCompleted.getValue();
            }
        }).r().b(SilentConfirmation.class), view.storingSuccessful()));

        return subscriptions;
    }
}
