/*
 * Wires a verification view to the transaction service in two stages. Redirect URLs from the view
 * feed processTransaction. Its PaymentFailed results go to the view, and its CompleteTransaction
 * results feed completeTransaction. The Loading, Failure and Success states of that second stage
 * go to the view's status binders. A Success value is cast to a TransactionState:
 * PaymentSuccessful is stored in the data provider and shown, while PaymentFailed is shown as
 * failure. Every binding joins one CompositeSubscription that the caller unsubscribes to detach
 * the view.
 */
package com.jaldatro.veon.sdk.finance.psp.transaction.threedsecure;

import static com.solvarel.common.Nullables.cast;
import static com.solvarel.common.Preconditions.checkNotNull;
import com.jaldatro.common.rx.binding.Bindings;

import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.CompleteTransaction;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.psp.transaction.PartnerTransactionService;
import com.jaldatro.veon.sdk.finance.psp.transaction.TransactionServiceFactory;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.functions.Action1;

public class ThreeDSecureVerificationPresenter {

    private final SingleTransactionDataProvider mSingleTransactionDataProvider;
    private final PartnerTransactionService mService;

    /**
     * The service is fetched once here and reused by every bind call.
     */
    public ThreeDSecureVerificationPresenter(TransactionServiceFactory transactionServiceFactory,
            SingleTransactionDataProvider singleTransactionDataProvider) {

        checkNotNull(transactionServiceFactory, "transactionServiceFactory");

        mService = checkNotNull(transactionServiceFactory.getService(), "transactionService");
        mSingleTransactionDataProvider = checkNotNull(singleTransactionDataProvider, "singleTransactionDataProvider");
    }


    /**
     * Each call builds a fresh chain for the given view. Unsubscribing the returned subscription
     * cancels all its bindings together.
     */
    public Subscription bind(ThreeDSecureVerificationView view) {
        checkNotNull(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        // share() lets the ofType branches below use one upstream subscription instead of starting
        // processTransaction once per branch.
        final Observable<TransactionState> processTransaction = mService
                .processTransaction(view.redirectUrls())
                .onErrorReturn(new Func1<Throwable, TransactionState>() {
                    @Override
                    public TransactionState call(Throwable throwable) {
                        // An error reaches the view as a failed payment instead of crashing.
                        return new PaymentFailed();
                    }
                })
                .share();


        subscriptions.add(Bindings.bind(processTransaction.ofType(PaymentFailed.class), view.onPaymentFailed()));

        // Only CompleteTransaction items reach this stage. An error becomes a Failure holding the
        // throwable and goes to getPaymentStatusFailed. As with any onErrorReturn, the stream then
        // ends.
        final Observable<State> completeTransaction = mService.
                completeTransaction(processTransaction.ofType(CompleteTransaction.class))
                .onErrorReturn(new Func1<Throwable, State>() {
                    @Override
                    public State call(Throwable throwable) {
                        return new Failure(throwable);
                    }
                })
                .share();

        subscriptions.add(Bindings.bind(completeTransaction.ofType(Loading.class),
                view.getPaymentStatusStarted()));

        subscriptions.add(Bindings.bind(completeTransaction.ofType(Failure.class),
                view.getPaymentStatusFailed()));

        // A null Success value throws in checkNotNull. onErrorReturn turns that into a single
        // PaymentFailed, after which no further results arrive.
        final Observable<TransactionState> fetchingCompleted = completeTransaction.ofType(Success.class)
                .map(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(Success completeTransactionCompletedState) {
                        return cast(checkNotNull(completeTransactionCompletedState.getValue(),
                                "completeTransactionCompletedState: fetchingCompleted.getContent()"));
                    }
                })
                .onErrorReturn(new Func1<Throwable, TransactionState>() {
                    @Override
                    public TransactionState call(Throwable throwable) {
                        return new PaymentFailed();
                    }
                })
                .share();

        // Shared so the provider update and the view binding below do not subscribe separately to
        // fetchingCompleted.
        final Observable<PaymentSuccessful> onPaymentSuccessful = fetchingCompleted.ofType(PaymentSuccessful.class).share();

        // Stores the successful payment through its own subscription, independent of the view
        // binder. It is added to the composite so it is cancelled with the rest.
        subscriptions.add(onPaymentSuccessful
                .doOnNext(new Action1<PaymentSuccessful>() {
                    @Override
                    public void call(PaymentSuccessful paymentSuccessful) {
                        mSingleTransactionDataProvider.setPaymentSuccessful(paymentSuccessful);
                    }
                })
                .subscribe());

        subscriptions.add(Bindings.bind(onPaymentSuccessful, view.onPaymentSuccessful()));

        // Both stages report to the same onPaymentFailed binder, so the view cannot tell which
        // stage failed.
        subscriptions.add(Bindings.bind(fetchingCompleted.ofType(PaymentFailed.class),
                view.onPaymentFailed()));

        return subscriptions;
    }
}
