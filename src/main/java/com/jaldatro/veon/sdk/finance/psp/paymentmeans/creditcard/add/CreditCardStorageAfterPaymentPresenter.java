/*
 * Connects a CreditCardStorageAfterPaymentView to the card store service for storing a card after
 * a payment. bind sends the view's store requests to storeCreditCardAfterPayment and splits the
 * resulting State2 stream into Loading, Failure and Success. Each Success value becomes a
 * TransactionState, and each known subtype goes to its own view handler. bind also records on the
 * transaction data provider whether saving succeeded. All subscriptions go into one
 * CompositeSubscription, which is returned to the caller.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.models.state.SilentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.TestPaymentConfirmation;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class CreditCardStorageAfterPaymentPresenter {

    private final CreditCardStoreService mCreditCardStoreService;
    private final SingleTransactionDataProvider mVeonFinanceProvider;

    public CreditCardStorageAfterPaymentPresenter(final CardStorageServiceFactory cardStorageServiceFactory,
                                                  SingleTransactionDataProvider transactionDataProvider) {
        Preconditions.checkNotBlank(cardStorageServiceFactory, "cardStorageServiceFactory");
        // getService is called only once, here, so every bind on this presenter uses the same
        // service instance.
        mCreditCardStoreService = Preconditions.checkNotBlank(cardStorageServiceFactory.getService(), "creditCardStoreService");
        mVeonFinanceProvider = Preconditions.checkNotBlank(transactionDataProvider, "veonFinanceProvider");
    }


    public Subscription bind(final CreditCardStorageAfterPaymentView view) {
        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        // share() lets the subscribers below use one upstream subscription. Without it, each
        // ofType branch would subscribe to the storeCreditCardAfterPayment observable separately.
        final Observable<State2> state2Observable = mCreditCardStoreService.storeCreditCardAfterPayment(view.storeCreditCard()).share();

        subscriptions.add(RxTransformers.applyTransform(state2Observable.ofType(Loading.class), view.storingStarted()));

        subscriptions.add(RxTransformers.applyTransform(state2Observable.ofType(Failure.class), view.storingFailed()));

        // Each Success value is checked with checkNotBlank and cast to TransactionState. The
        // mapped stream is shared, so the four branches below use one mapping.
        final Observable<TransactionState> transactionStateObservable = state2Observable
                .ofType(Success.class)
                .map(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(final Success fetchingCompleted) {
                        return Nullables.cast(Preconditions.checkNotBlank(fetchingCompleted.getValue(),
                                "storeCreditCardAfterPaymentCompleted: fetchingCompleted.getContent()"));
                    }
                }).share();

        // Records the outcome: Failure sets the flag to false, Success sets it to true, and
        // Loading leaves it unchanged.
        subscriptions.add(state2Observable.doOnNext(new Action1<State2>() {
            @Override
            public void call(State2 state) {
                if (state instanceof Failure) {
                    mVeonFinanceProvider.setWasSavePaymentOptionSuccessful(false);
                } else if (state instanceof Success) {
                    mVeonFinanceProvider.setWasSavePaymentOptionSuccessful(true);
                }
            }
        }).subscribe());

        // Each branch passes only one TransactionState subtype to its handler. A subtype that none
        // of the four matches is not delivered to the view.
        subscriptions.add(RxTransformers.applyTransform(transactionStateObservable.ofType(SilentConfirmation.class),
                view.storingSuccessful()));

        subscriptions.add(RxTransformers.applyTransform(transactionStateObservable.ofType(TestPaymentConfirmation.class),
                view.storingSuccessfulWithTest()));

        subscriptions.add(RxTransformers.applyTransform(transactionStateObservable.ofType(HoldVerification.class),
                view.needHoldVerification()));

        subscriptions.add(RxTransformers.applyTransform(transactionStateObservable.ofType(ThreeDSecureVerification.class),
                view.needThreeDSecureVerificationAfterPayment()));

        return subscriptions;
    }
}
