/*
 * Connects a PayPal payment view to a PayPalService: bind has the service verify the view's
 * callback pairs, then completes a single or a recurring transaction according to the last
 * TransactionType the view emitted. That type lives in the mutable field mTransactionType, written
 * by one subscription and read by the status filters, so a status arriving before any type is
 * dropped. Recurring completion also waits for the first non-null msisdn, amount and strategy from
 * AutoTransactionDataProvider. Loading, Failure and the TransactionState inside each Success go to
 * separate view sinks, and every subscription is collected in the CompositeSubscription that bind
 * returns.
 */
package com.jaldatro.veon.sdk.finance.transactions.paypal;

import com.jaldatro.common.rx.binding.Bindings;
import static com.solvarel.common.Preconditions.checkNotBlank;

import android.support.annotation.NonNull;

import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.state.PaymentCancelled;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentProcessingFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentProcessingSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.transactions.paypal.model.PayPalStatus;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PayPalPresenter
{
    @NonNull
    private final PayPalService mService;

    @NonNull
    private final SingleTransactionDataProvider mSingleTransactionDataProvider;

    @NonNull
    private final AutoTransactionDataProvider mAutoTransactionDataProvider;

    /**
     * Null until the view's type stream emits; every bind call on this presenter writes the same
     * field.
     */
    private TransactionType mTransactionType;

    /**
     * @param transactionServiceFactory         its getService() must not return null.
     * @param singleTransactionDataProvider     to access single transaction data.
     * @param autoTransactionDataProvider       to access auto transaction information to process recurring transactions
     */
    public PayPalPresenter(@NonNull PayPalServiceFactory transactionServiceFactory,
                           @NonNull SingleTransactionDataProvider singleTransactionDataProvider,
                           @NonNull AutoTransactionDataProvider autoTransactionDataProvider)
    {
        // The factory is checked before getService is called on it, then the service it returns is
        // checked and kept for every bind call.
        checkNotBlank(transactionServiceFactory, "transactionServiceFactory");
        this.mService = checkNotBlank(transactionServiceFactory.getService(), "transactionService");
        mSingleTransactionDataProvider = checkNotBlank(singleTransactionDataProvider, "singleTransactionDataProvider");
        mAutoTransactionDataProvider = checkNotBlank(autoTransactionDataProvider, "autoTransactionDataProvider");
    }

    /**
     * Unsubscribing the returned subscription releases every binding made here.
     */
    public Subscription bind(@NonNull PayPalView view)
    {
        checkNotBlank(view, "view");

        final CompositeSubscription result = new CompositeSubscription();

        // Takes the msisdn of the first non-null auto top-up item and completes, so it adds at
        // most one value to the combineLatest below.
        final Observable<String> autoTopUpMsisdn = mAutoTransactionDataProvider.getAutoTopUpItem()
                .filter(ObservableFilters.NOT_NULL)
                .map(BaseAutoTopUpItem::getMsisdn)
                .take(1);

        // Subscribed before the status pipelines are bound, so a type the view emits on
        // subscription is already stored when the first status is filtered.
        result.add(
                view.getTransactionType().subscribe((final TransactionType type) -> mTransactionType = type)
        );

        // share gives both branches below one verification run. The AUTO branch combines that
        // status with the msisdn and the first non-null amount and strategy into
        // PayPalRecurringTransactionData, using the status's transaction id as task id, and
        // completes it; the SINGLE branch passes the status straight to completeSingleTransaction.
        // Both use switchMap, so a newer status unsubscribes the completion still running for the
        // previous one.
        final Observable<PayPalStatus> paypalStatus = mService
                .verifyPayPalStatus(view.processTransaction())
                .share();

        /* Recurring transaction */
        final Observable<State> recurringTrasaction = paypalStatus
                .filter((final PayPalStatus status) -> mTransactionType != null)
                .filter((final PayPalStatus s) -> mTransactionType == TransactionType.AUTO)
                .switchMap((final PayPalStatus status)
                        -> Observable.combineLatest(
                                autoTopUpMsisdn,
                                mAutoTransactionDataProvider.getAmount().filter(ObservableFilters.NOT_NULL).take(1),
                                mAutoTransactionDataProvider.getStrategy().filter(ObservableFilters.NOT_NULL).take(1),
                                (String msisdn, MoneyAmount amount, AutoTopUpStrategy strategy)
                                        -> new PayPalRecurringTransactionData(status.getTransactionId(), status.getToken(), msisdn, amount, strategy, status.getStatus())
                ).take(1).switchMap(mService::completeRecurringTransaction)
        ).share();

        /* Single transaction */
        final Observable<State> singleTransaction = paypalStatus
                .filter((final PayPalStatus status) -> mTransactionType != null)
                .filter((final PayPalStatus t) -> mTransactionType == TransactionType.SINGLE)
                .switchMap(mService::completeSingleTransaction)
                .share();

        /* Simplifying result */
        final Observable<State> finalResult = Observable.merge(recurringTrasaction, singleTransaction);

        // The two branches are merged, so each sink sees states from whichever branch the current
        // type selected; Loading and Failure pass to the view unchanged.
        result.add(Bindings.bind(finalResult.ofType(Loading.class), view.processPaymentStatusStarted()));
        result.add(Bindings.bind(finalResult.ofType(Failure.class), view.processPaymentStatusFailed()));

        // A Success whose value is not a TransactionState becomes PaymentFailed; share makes this
        // mapping run once for the subscribers below.
        final Observable<TransactionState> stateObservable = finalResult
                .ofType(Success.class)
                .map((Success success) -> (success.getValue() instanceof TransactionState ? (TransactionState) success.getValue() : new PaymentFailed()))
                .share();

        Observable<PaymentProcessingSuccessful> paymentSuccessful = stateObservable
                .ofType(PaymentSuccessful.class)
                .map((PaymentSuccessful successful) ->
                {
                    // The payment is stored in the single-transaction provider before the
                    // converted value is emitted, so it is in place when the view's success sink
                    // runs.
                    mSingleTransactionDataProvider.setPaymentSuccessful(successful);
                    return new PaymentProcessingSuccessful();
                });

        Observable<PaymentProcessingSuccessful> paymentProcessingSuccessful = stateObservable
                .ofType(PaymentProcessingSuccessful.class)
                .map((TransactionState state) -> new PaymentProcessingSuccessful());

        // Both success kinds reach the same view sink through two separate bindings, each with its
        // own Func1 from the view.
        result.add(Bindings.bind(paymentSuccessful, view.onPaymentProcessingSuccessful()));
        result.add(Bindings.bind(paymentProcessingSuccessful, view.onPaymentProcessingSuccessful()));
        result.add(Bindings.bind(stateObservable.ofType(PaymentCancelled.class), view.onPaymentCancelled()));
        result.add(Bindings.bind(stateObservable.ofType(PaymentProcessingFailed.class), view.onPaymentProcessingFailed()));

        return result;
    }
}
