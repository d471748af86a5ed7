/*
 * Wires a TransactionView to the payment services and the shared data provider. bind builds every
 * Rx chain and returns them as one CompositeSubscription, so unsubscribing it stops them all. A
 * transaction request from the view takes a snapshot of the challenge, receiver, amount and
 * payment option from the provider, then runs on TransactionService for saved payment means and on
 * the partner service otherwise. The resulting Loading, Failure and Success states are split by
 * type and routed to the view, and successful payments are also stored in the provider.
 * CompleteTransaction results feed a second partner call whose states are routed the same way,
 * while partner pending states reach the view on their own.
 */
package com.jaldatro.veon.sdk.finance.psp.transaction;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.finance.models.state.CompleteTransaction;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;
import com.jaldatro.veon.sdk.finance.models.state.PinVerification;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.paymentoptions.WalletType;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.jaldatro.veon.sdk.finance.psp.model.Transaction;
import com.jaldatro.veon.sdk.finance.transactions.TransactionService;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SingleTransactionPresenter {

    /**
     * Fetched from the factory once, at construction, so a different service returned by the
     * factory later is not picked up.
     */
    private final PartnerTransactionService mPartnerTransactionService;

    private final TransactionService mTransactionService;

    private final SingleTransactionDataProvider mSingleTransactionDataProvider;

    public SingleTransactionPresenter(TransactionServiceFactory transactionServiceFactory,
                                      TransactionService transactionService,
                                      SingleTransactionDataProvider singleTransactionDataProvider) {
        // The check runs on the factory before getService is called, and again on the service it
        // returns.
        mPartnerTransactionService = Preconditions.checkNotBlank(Preconditions.checkNotBlank(transactionServiceFactory, "transactionServiceFactory").getService(), "transactionService");
        mTransactionService = Preconditions.checkNotBlank(transactionService, "transactionService");
        mSingleTransactionDataProvider = Preconditions.checkNotBlank(singleTransactionDataProvider, "singleTransactionDataProvider");
    }

    /**
     * Every call builds an independent set of chains over the same provider and services.
     */
    public Subscription bind(final TransactionView view) {
        Preconditions.checkNotBlank(view, "view");

        CompositeSubscription subscriptions = new CompositeSubscription();


        // Whenever a non-null payment option arrives, the current save-checkbox value is read once
        // and handed to the view. switchMap drops a pending read if the option changes first.
        subscriptions.add(RxTransformers.applyTransform(
                        mSingleTransactionDataProvider.getPaymentOption()
                                .filter(ObservableFilters.NOT_NULL)
                                .switchMap(new Func1<PaymentOption, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> call(final PaymentOption paymentOption){
                                        return mSingleTransactionDataProvider.getIsSavePaymentOptionChecked()
                                                .take(1)
                                                .filter(ObservableFilters.NOT_NULL);
                                    }
                                }),
                        view.storedIsSavedPaymentOptionChecked()
                )
        );

        subscriptions.add(view.onSavePaymentOptionCheckedReceived().subscribe(new Action1<Boolean>() {
            @Override
            public void call(final Boolean saveChecked) {
                mSingleTransactionDataProvider.setIsSavePaymentOptionChecked(saveChecked);
            }
        }));

        // Saved payment means go through the transaction service, all other options through the partner service.
        Observable<State> transactionStates = view.performTransaction()
                .switchMap(new Func1<Boolean, Observable<? extends State>>() {
                    // Each tap's save-card flag replaces any transaction still running from an
                    // earlier tap, because switchMap unsubscribes it.
                    @Override
                    public Observable<? extends State> call(final Boolean saveCard) {
                        // combineLatest waits until all four sources have emitted. The challenge
                        // is not null-filtered, so an absent or empty challenge still proceeds and
                        // can lead to PIN verification. take(1) freezes that first combination, so
                        // later provider updates do not start another transaction.
                        return Observable.combineLatest(mSingleTransactionDataProvider.getChallenge(),
                                mSingleTransactionDataProvider.getReceiver().filter(ObservableFilters.NOT_NULL),
                                mSingleTransactionDataProvider.getAmount().filter(ObservableFilters.NOT_NULL),
                                mSingleTransactionDataProvider.getPaymentOption().filter(ObservableFilters.NOT_NULL),
                                (challenge, selectableLine, moneyAmount, paymentOption) ->
                                        new Pair<>(new Transaction(moneyAmount, selectableLine.getMsisdn(), saveCard, challenge), paymentOption)
                        ).take(1)
                                .switchMap(new Func1<Pair<Transaction, PaymentOption>, Observable<State>>() {
                            @Override
                            public Observable<State> call(final Pair<Transaction, PaymentOption> transactionData) {
                                // A saved JAZZ wallet with no challenge gets an immediate
                                // PinVerification success and no service call; the view is then
                                // asked for the challenge through needChallenge.
                                final boolean requirePinVerification = requirePinVerification(transactionData);
                                if (transactionData.second instanceof SavedPaymentMean) {
                                    if (requirePinVerification) {
                                        return Observable.just(new Success(new PinVerification()));
                                    }
                                    // cast fits the result into the State stream; an item that is
                                    // not a State fails the stream with ClassCastException.
                                    return mTransactionService.singleTransaction(transactionData).cast(State.class);
                                }
                                return mPartnerTransactionService.singleTransaction(transactionData);
                            }
                        });
                    }
                }).share();

        // transactionStates is shared, so the Loading, Failure and Success branches use one
        // upstream subscription and each tap starts one transaction rather than one per branch.
        subscriptions.add(RxTransformers.applyTransform(
                transactionStates
                        .ofType(Loading.class),
                view.transactionStarted())
        );

        subscriptions.add(RxTransformers.applyTransform(
                transactionStates
                        .ofType(Failure.class),
                view.transactionFailed())
        );

        // Success values are unwrapped to TransactionState and split by subtype; a subtype not
        // routed below reaches no branch.
        Observable<TransactionState> singleTransactionCompletedState = transactionStates
                .ofType(Success.class)
                .map(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(Success fetchingCompleted) {
                        return Nullables.cast(Preconditions.checkNotBlank(fetchingCompleted.getValue(), "singleTransactionCompletedState: fetchingCompleted.getContent()"));
                    }
                }).share();

        subscriptions.add(RxTransformers.applyTransform(
                singleTransactionCompletedState
                        .ofType(PinVerification.class),
                view.needChallenge())
        );

        subscriptions.add(RxTransformers.applyTransform(
                singleTransactionCompletedState
                        .ofType(PaymentFailed.class),
                view.onPaymentFailed())
        );


        // Shared so that storing the payment and notifying the view consume one stream of
        // successes.
        Observable<PaymentSuccessful> singleTransactionSuccessfulState = singleTransactionCompletedState
                .ofType(PaymentSuccessful.class).share();

        // The provider keeps the successful payment; this subscription is added ahead of the
        // view's, on the same shared stream.
        subscriptions.add(singleTransactionSuccessfulState
                        .doOnNext(new Action1<PaymentSuccessful>() {
                            @Override
                            public void call(PaymentSuccessful paymentSuccessful){
                                mSingleTransactionDataProvider.setPaymentSuccessful(paymentSuccessful);
                            }
                        }).subscribe()
        );

        subscriptions.add(RxTransformers.applyTransform(
                singleTransactionSuccessfulState,
                view.onPaymentSuccessful())
        );

        // Pending results come from the partner service independently of any tap. Only failures
        // and successes are routed, and these successes reach the view without being stored in the
        // provider.
        Observable<TransactionState> pendingState = mPartnerTransactionService.getPendingState()
                .ofType(Success.class)
                .map(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(Success fetchingCompleted) {
                        return Nullables.cast(Preconditions.checkNotBlank(fetchingCompleted.getValue(), "pendingTransactionState: fetchingCompleted.getContent()"));
                    }
                }).share();

        subscriptions.add(RxTransformers.applyTransform(
                pendingState
                        .ofType(PaymentFailed.class),
                view.onPaymentFailed())
        );

        subscriptions.add(RxTransformers.applyTransform(
                pendingState
                        .ofType(PaymentSuccessful.class),
                view.onPaymentSuccessful())
        );

        subscriptions.add(
                RxTransformers.applyTransform(
                        singleTransactionCompletedState
                                .ofType(ThreeDSecureVerification.class),
                        view.needThreeDSecureVerification()
                )
        );

        subscriptions.add(
                RxTransformers.applyTransform(
                        singleTransactionCompletedState
                                .ofType(PaypalProcessing.class),
                        view.needPaypalProcessing()
                )
        );

        // CompleteTransaction states are passed as a stream into the partner service, which turns
        // them into a second round of loader states.
        Observable<CompleteTransaction> completeTransactionState = singleTransactionCompletedState
                .ofType(CompleteTransaction.class);

        // Shared because both the Failure branch and the Success unwrapping subscribe to it.
        Observable<State> completeTransactionStates = mPartnerTransactionService
                .completeTransaction(completeTransactionState).share();

        subscriptions.add(RxTransformers.applyTransform(
                completeTransactionStates
                        .ofType(Failure.class),
                view.transactionFailed())
        );

        // Unwrapped like the first round, but only PaymentFailed and PaymentSuccessful are routed,
        // and no Loading is sent to the view for this round.
        Observable<TransactionState> completeTransactionCompletedState = completeTransactionStates
                .ofType(Success.class)
                .map(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(Success fetchingCompleted) {
                        return Nullables.cast(Preconditions.checkNotBlank(fetchingCompleted.getValue(), "completeTransactionCompletedState: fetchingCompleted.getContent()"));
                    }
                }).share();

        subscriptions.add(RxTransformers.applyTransform(
                completeTransactionCompletedState
                        .ofType(PaymentFailed.class),
                view.onPaymentFailed())
        );

        Observable<PaymentSuccessful> completeTransactionSuccessfulState = completeTransactionCompletedState
                .ofType(PaymentSuccessful.class).share();
        // As in the first round, each success is stored in the provider as well as being routed to
        // the view.
        subscriptions.add(completeTransactionSuccessfulState
                .doOnNext(new Action1<PaymentSuccessful>() {
                    @Override
                    public void call(PaymentSuccessful paymentSuccessful){
                        mSingleTransactionDataProvider.setPaymentSuccessful(paymentSuccessful);
                    }
                }).subscribe()
        );

        subscriptions.add(RxTransformers.applyTransform(
                completeTransactionSuccessfulState,
                view.onPaymentSuccessful())
        );

        // The provider's deleteData() is called once, while wiring; the action it returns runs for
        // each delete event from the view.
        subscriptions.add(
                view.deleteData()
                        .doOnNext(mSingleTransactionDataProvider.deleteData())
                        .subscribe()
        );

        return subscriptions;
    }

    /**
     * True only for a SavedPaymentMean whose issuer equals the JAZZ_WALLET name and whose
     * transaction challenge is empty according to Strings.isEmpty. Calling equals on the constant
     * copes with a null issuer, and every other payment option returns false.
     */
    private static boolean requirePinVerification(final Pair<Transaction, PaymentOption> transactionData) {
        if (transactionData.second instanceof SavedPaymentMean) {
            final SavedPaymentMean savedPaymentMean = (SavedPaymentMean) transactionData.second;
            return WalletType.JAZZ_WALLET.getName().equals(savedPaymentMean.getIssuer())
                    && Strings.isEmpty(transactionData.first.getChallenge());
        }
        return false;
    }
}
