/*
 * Builds and sends top-up requests through the transaction API and reports each outcome as a
 * stream of State2 values. A one-off top-up with a saved payment mean turns a successful response
 * into a PaymentSuccessful. When the transaction asks to keep a record, it also marks that payment
 * mean as the active one in a separate fire-and-forget call. Recurring top-ups are routed by
 * payment option type: a saved payment mean yields TaskCreationSuccessful, and PayPal yields a
 * PaypalProcessing carrying the redirect URL. All API work is subscribed on the injected I/O
 * scheduler.
 */
package com.jaldatro.veon.sdk.finance.transactions;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;
import com.jaldatro.veon.sdk.finance.models.state.TaskCreationSuccessful;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansApi;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.Paypal;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.jaldatro.veon.sdk.finance.psp.model.Transaction;
import com.jaldatro.veon.sdk.finance.transactions.models.PostAutoTopUpRequest;
import com.jaldatro.veon.sdk.finance.transactions.models.PostPayPalAutoTopupResponse;
import com.jaldatro.veon.sdk.finance.transactions.models.PostSingleTopUpRequest;
import com.jaldatro.veon.sdk.finance.transactions.models.PostSingleTopUpResponse;

import retrofit2.Response;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public final class TransactionServiceImpl implements TransactionService {
    /**
     * Passed as the termination URL of every PaypalProcessing state that
     * recurringTransactionWithPaypal builds.
     */
    public static final String PAYPAL_TERMINATION_URL = "http://www.carrier.example/";

    /**
     * Sent as the paymentMeanId of every recurring top-up request made with PayPal.
     */
    private static final String PAYPAL_ID = "WIND.PAYPAL;";

    private final TransactionApi mTransactionApi;
    private final PaymentMeansApi mPaymentMeansApi;
    private final Scheduler mIoScheduler;

    /**
     * Each dependency passes through checkNotBlank before it is stored.
     */
    public TransactionServiceImpl(TransactionApi transactionApi, PaymentMeansApi paymentMeansApi, Scheduler ioScheduler) {
        mTransactionApi = Preconditions.checkNotBlank(transactionApi, "transactionApi");
        mPaymentMeansApi = Preconditions.checkNotBlank(paymentMeansApi, "paymentMeansApi");
        mIoScheduler = Preconditions.checkNotBlank(ioScheduler, "ioScheduler");
    }

    /**
     * Sends a one-off top-up for the transaction in paramsPair.first, paid with the saved payment
     * mean in paramsPair.second. The transaction's receiver id becomes the request msisdn, and its
     * amount and challenge are sent with the payment mean id. replay().autoConnect() starts the
     * request on the first subscription and hands the same states to later subscribers, so the
     * top-up is sent once however often the result is subscribed.
     */
    @Override
    public Observable<State2> singleTransaction(final Pair2<Transaction, PaymentOption> paramsPair) {
        Preconditions.checkNotBlank(paramsPair.first, "transaction");
        Preconditions.checkNotBlank(paramsPair.second, "paymentOption");
        // Only saved payment means are accepted here; any other option, such as Paypal, is
        // rejected before a request is built.
        Preconditions.checkArgument(paramsPair.second instanceof SavedPaymentMean, "paymentOption not instance of SavedPaymentMean");

        final SavedPaymentMean savedPaymentMean = Nullables.cast(paramsPair.second);
        final Transaction transaction = paramsPair.first;
        final PostSingleTopUpRequest topUpRequest = new PostSingleTopUpRequest(transaction.getReceiverId(),
                transaction.getAmount(), savedPaymentMean.getPaymentMeanId(), transaction.getChallenge());
        // compose turns the raw API stream into the State2 values that the steps below inspect.
        return mTransactionApi.createSingleTransaction(topUpRequest)
                .compose(new ResponseStateTransformer())
                .map(new Func1<State2, State2>() {
                    @Override
                    public State2 call(State2 state) {
                        // Non-success states pass through unchanged. A Success holding the raw
                        // PostSingleTopUpResponse is replaced by one holding a PaymentSuccessful:
                        // its amount comes from the response amount and currency, and its label
                        // comes from the saved payment mean, not the response.
                        if (state instanceof Success) {
                            final PostSingleTopUpResponse topUpResponse = Nullables.cast(((Success) state).getValue());
                            state = new Success<>(new PaymentSuccessful(
                                    topUpResponse.getTransactionId(),
                                    null,
                                    new MoneyAmount(topUpResponse.getAmount(), topUpResponse.getCurrency(), null),
                                    savedPaymentMean.getLabel(),
                                    null));
                        }
                        return state;
                    }
                })
                .doOnNext(new Action1<State2>() {
                    @Override
                    public void call(State2 state) {
                        // Runs after the map, so a Success here already wraps a PaymentSuccessful;
                        // the default changes only for transactions marked keep-record. The call
                        // does not alter the emitted state, so its outcome never reaches
                        // subscribers.
                        if (state instanceof Success && transaction.isKeepRecord()) {
                            final Success success = (Success) state;
                            if (success.getValue() != null && success.getValue() instanceof PaymentSuccessful) {
                                setPaymentMeanAsDefault(savedPaymentMean.getPaymentMeanId());
                            }
                        }
                    }
                })
                .subscribeOn(mIoScheduler)
                .replay()
                .autoConnect();
    }

    /**
     * Registers an automatic top-up for msisdn, choosing the request by payment option type,
     * SavedPaymentMean first and then Paypal. Any other option type is not thrown but emitted as a
     * single Failure state, whereas the argument checks run before any stream exists. The returned
     * stream does not replay, so each subscription sends a new request.
     */
    @Override
    public Observable<State2> recurringTransaction(String msisdn, MoneyAmount amount, PaymentOption paymentOption,
                                                   AutoTopUpStrategy autoTopUpStrategy) {
        Preconditions.checkNotBlank(msisdn, "id");
        Preconditions.checkNotBlank(amount, "moneyAmount");
        Preconditions.checkNotBlank(paymentOption, "paymentOption");
        Preconditions.checkNotBlank(autoTopUpStrategy, "autoTopUpStrategy");

        if (paymentOption instanceof SavedPaymentMean) {
            return recurringTransactionWithSavedPaymentMean(msisdn, amount, Nullables.cast(paymentOption),
                    autoTopUpStrategy);
        }

        if (paymentOption instanceof Paypal) {
            return recurringTransactionWithPaypal(msisdn, amount, autoTopUpStrategy);
        }

        return Observable.just(new Failure(new IllegalArgumentException("Payment option not supported for Auto-TopUp")));
    }

    /**
     * Deletes the recurring top-up with the given id; like singleTransaction, the states are
     * replayed, so the delete is sent once for all subscribers.
     */
    @Override
    public Observable<State2> deleteRecurringTransaction(String id) {
        Preconditions.checkNotBlank(id, "id");

        return mTransactionApi.deleteRecurringTransaction(id)
                .compose(new ResponseStateTransformer())
                .subscribeOn(mIoScheduler)
                .replay()
                .autoConnect();
    }

    /**
     * Asks the payment means API to make paymentMeanId the active one, subscribing at once and
     * only logging the outcome; nothing is returned, so callers cannot wait on or observe the
     * result. The subscriber unsubscribes itself on completion or error.
     */
    private void setPaymentMeanAsDefault(final String paymentMeanId) {
        mPaymentMeansApi.setActivePaymentMean(paymentMeanId)
                .subscribe(new Subscriber<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e, "Failed to set %s as default payment mean", paymentMeanId);
                        unsubscribe();
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        Logger.info("Successfully set %s as default payment mean", paymentMeanId);
                    }
                });
    }

    /**
     * Any Success is replaced by an empty TaskCreationSuccessful, dropping whatever the response
     * carried.
     */
    private Observable<State2> recurringTransactionWithSavedPaymentMean(String msisdn, MoneyAmount moneyAmount,
                                                                        SavedPaymentMean savedPaymentMean, AutoTopUpStrategy autoTopUpStrategy) {
        final PostAutoTopUpRequest autoTopUpRequest = new PostAutoTopUpRequest(msisdn, moneyAmount,
                savedPaymentMean.getPaymentMeanId(), autoTopUpStrategy);
        return mTransactionApi.createRecurringTransaction(autoTopUpRequest)
                .compose(new ResponseStateTransformer())
                .map(state -> {
                    if (state instanceof Success) {
                        state = new Success<>(new TaskCreationSuccessful());
                    }
                    return state;
                })
                .subscribeOn(mIoScheduler);
    }

    /**
     * A Success is rebuilt as a PaypalProcessing from the response's redirect URL and task id,
     * paired with PAYPAL_TERMINATION_URL; other states pass through.
     */
    private Observable<State2> recurringTransactionWithPaypal(String msisdn, MoneyAmount moneyAmount, AutoTopUpStrategy autoTopUpStrategy) {
        final PostAutoTopUpRequest autoTopUpRequest = new PostAutoTopUpRequest(msisdn, moneyAmount, PAYPAL_ID, autoTopUpStrategy);
        return mTransactionApi.createRecurringTransactionWithPaypal(autoTopUpRequest)
                .compose(new ResponseStateTransformer())
                .map(state -> {
                    if (state instanceof Success) {
                        final PostPayPalAutoTopupResponse autoTopUpResponse = Nullables.cast(((Success) state).getValue());
                        Success<PaypalProcessing> autoTopUpSuccessState = new Success<>(new PaypalProcessing(
                                PAYPAL_TERMINATION_URL,
                                autoTopUpResponse.getRedirectUrl(),
                                autoTopUpResponse.getTaskId()
                        ));

                        state = autoTopUpSuccessState;
                    }
                    return state;
                })
                .subscribeOn(mIoScheduler);
    }
}
