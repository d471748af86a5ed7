/*
 * Connects a CreditCardStorageView to the card store service for storing a CreditCard. bind sends
 * the view's cards to storeCreditCard, shares the resulting State2 stream and routes Loading and
 * Failure to the view. Each Success is mapped to a TransactionState and dispatched by subtype.
 * bind also listens to the service's getPendingState stream: its failures go to the same failure
 * handler, and only its SilentConfirmation successes go to the success handler. Every binding is
 * collected in the returned CompositeSubscription.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add;

import com.jaldatro.common.rx.binding.Bindings;
import com.solvarel.common.Preconditions;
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

public class CreditCardStoragePresenter {

    private final CreditCardStoreService mCreditCardStoreService;

    public CreditCardStoragePresenter(final CardStorageServiceFactory cardStorageServiceFactory) {
        Preconditions.checkNotBlank(cardStorageServiceFactory, "cardStorageServiceFactory");
        // getService runs once per presenter, and every bind reuses that service.
        mCreditCardStoreService = Preconditions.checkNotBlank(cardStorageServiceFactory.getService(), "creditCardStoreService");
    }

    public Subscription bind(final CreditCardStorageView view) {
        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        // share() keeps the branches below on a single upstream subscription instead of one per
        // ofType.
        final Observable<State2> state2Observable = mCreditCardStoreService.storeCreditCard(view.storeCreditCard()).share();

        final Observable<Loading> loadingObservable = state2Observable.ofType(Loading.class);

        final Observable<Failure> failureObservable = state2Observable.ofType(Failure.class);

        subscriptions.add(Bindings.bind(loadingObservable, view.storingStarted()));

        subscriptions.add(Bindings.bind(failureObservable, view.storingFailed()));

        final Observable<TransactionState> transactionStateObservable = state2Observable
                .ofType(Success.class)
                .map(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(final Success fetchingCompleted) {
                        // A Success value that is not a TransactionState throws ClassCastException
                        // here.
                        return (TransactionState) fetchingCompleted.getValue();
                    }
                }).share();

        subscriptions.add(Bindings.bind(transactionStateObservable.ofType(SilentConfirmation.class),
                view.storingSuccessful()));
        subscriptions.add(Bindings.bind(transactionStateObservable.ofType(TestPaymentConfirmation.class),
                view.storingSuccessfulWithTest()));
        subscriptions.add(Bindings.bind(transactionStateObservable.ofType(HoldVerification.class),
                view.needHoldVerification()));
        subscriptions.add(Bindings.bind(transactionStateObservable.ofType(ThreeDSecureVerification.class),
                view.needThreeDSecureVerification()));

        // Pending-state outcomes use the same view handlers as the direct store call, so a failure
        // from either source reaches storingFailed. getPendingState is called once for each
        // binding, and each result is subscribed separately.
        subscriptions.add(Bindings.bind(mCreditCardStoreService.getPendingState().ofType(Failure.class),
                view.storingFailed()));
        subscriptions.add(Bindings.bind(mCreditCardStoreService.getPendingState().ofType(Success.class).map(new Func1<Success, TransactionState>() {
            @Override
            public TransactionState call(final Success fetchingCompleted) {
                return (TransactionState) fetchingCompleted.getValue();
            }
        }).share().ofType(SilentConfirmation.class), view.storingSuccessful()));

        return subscriptions;
    }
}
