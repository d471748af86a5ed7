/*
 * Runs a single card payment in two steps: a backend call creates the payment, and on success its
 * metadata drives a card payment through the Evlabex client. The backend response is turned into a
 * State by ResponseStateTransformer, and flatMap chains the client payment only on Success. Client
 * callbacks become State values, with a failed payment sent as Success(PaymentFailed) rather than
 * an Rx error. A result that arrives after the caller has unsubscribed goes to the inherited
 * pending-state publisher, which getPendingState exposes, so that result can still be observed.
 * The card payment must already be provided, which singleTransaction checks first.
 */
package com.jaldatro.veon.sdk.finance.psp.evlabex.transaction;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.state.CompleteTransaction;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.psp.model.Amount;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.Transaction;
import com.jaldatro.veon.sdk.finance.psp.transaction.PartnerTransactionService;
import com.jaldatro.veon.sdk.finance.psp.evlabex.EvlabexService;
import com.jaldatro.veon.sdk.finance.psp.evlabex.network.EvlabexInitApi;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.model.PaymentMeanNoticeResponse;
import com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.model.SingleTransactionRequest;

import de.evlabex.paymentsdk.EvlabexClient;
import de.evlabex.paymentsdk.EvlabexPaymentResponse;
import de.evlabex.paymentsdk.EvlabexResponseError;
import de.evlabex.paymentsdk.EvlabexResponseListener;
import de.evlabex.paymentsdk.api.models.json.helpers.Status;
import de.evlabex.paymentsdk.api.models.json.helpers.Statuses;
import de.evlabex.paymentsdk.models.EvlabexCardPayment;

import java.math.BigDecimal;

import rx.Observable;
import rx.functions.Func1;
import rx.Scheduler;
import rx.Subscriber;

import static de.evlabex.paymentsdk.api.models.json.helpers.TransactionState.FAILED;

/**
 * Runs a single payment in two steps. A backend call creates the payment and returns metadata,
 * then the card payment is made through the Evlabex client with that metadata.
 */
public class EvlabexTransactionService extends EvlabexService implements PartnerTransactionService {

    /**
     * Number of trailing characters kept from the masked account number, for example
     * "************1234" (16 characters) becomes "1234", while a value of 4 characters or fewer is
     * kept whole.
     */
    private static final int TAIL_LENGTH = 4;

    public EvlabexTransactionService(Scheduler ioScheduler, EvlabexInitApi evlabexInitApi, EvlabexClient evlabexClient) {
        super(ioScheduler, evlabexInitApi, evlabexClient);
    }

    /**
     * Writes each status description to the debug log. A null Statuses, a null array or an empty
     * array logs nothing, and a NullPointerException while reading is logged, not thrown, so the
     * payment result is still delivered.
     */
    private static void showStatusesLogs(Statuses status) {
        try {
            if (status != null && status.getStatus() != null && status.getStatus().length > 0) {
                for (Status logStatus : status.getStatus()) {
                    Logger.debug(logStatus.getDescription());
                }
            }
        } catch (NullPointerException e) {
            Logger.exception(e);
        }
    }

    @Override
    public Observable<State> singleTransaction(Pair<Transaction, PaymentOption> transactionData) {
        // The message "initialise" is what the precondition reports if the transaction pair is
        // rejected.
        Preconditions.checkNotBlank(transactionData, "initialise");
        // With no card payment set, this returns a single Failure state instead of an Rx error, so
        // the backend is never called and subscribers get an ordinary State value.
        if (!isEvlabexPaymentProvided()) {
            return Observable.just((State) new Failure(new Exception("setCardPayment() should be called before doing a transaction")));
        }
        // The request amount is built from the transaction amount's value as a string, plus its
        // currency, with null as the third argument.
        final Amount amount = new Amount(transactionData.first.getAmount().getValue().toString(), transactionData.first.getAmount().getCurrency(), null);
        SingleTransactionRequest request = new SingleTransactionRequest(transactionData.first.getReceiverId(), amount, transactionData.first.isKeepRecord());

        // ResponseStateTransformer turns the backend response into a State. subscribeOn moves the
        // subscription, and so the backend call, onto the IO scheduler.
        return mApi.createSinglePayment(request).compose(new ResponseStateTransformer()).flatMap(new Func1<State, Observable<State>>() {
            @Override
            public Observable<State> call(State state) {
                // Only a Success from the backend starts the Evlabex payment. Any other state is
                // passed on unchanged, so the caller sees the backend's failure as is.
                if (state instanceof Success) {
                    // The Success value is cast to PaymentMeanNoticeResponse, and its metadata is
                    // what the Evlabex card payment is built from.
                    PaymentMeanNoticeResponse paymentMeanNoticeResponse = Nullables.cast(((Success) state).getValue());
                    return doEvlabexSingleTransaction(paymentMeanNoticeResponse.getMetadata());
                } else {
                    return Observable.just(state);
                }
            }
        }).subscribeOn(mIoScheduler);
    }

    @Override
    public Observable<TransactionState> processTransaction(Observable<CharSequence> pendingTransactionId) {
        // Emits nothing and completes at once, so this service adds no processing step for pending
        // transaction ids.
        return Observable.empty();
    }

    @Override
    public Observable<State> completeTransaction(Observable<CompleteTransaction> pendingTransactionCompleted) {
        // Also emits nothing and completes at once, so pending completions are not acted on here.
        return Observable.empty();
    }

    @Override
    public Observable<State> getPendingState() {
        // Carries the results of payments that finished after their subscriber had unsubscribed
        // (see doEvlabexSingleTransaction).
        return mPendingStatePublisher.asObservable();
    }

    /**
     * Each subscription starts a new makePayment call. The listener only calls onNext, once per
     * callback, so subscribers get one State and the stream does not signal completion.
     */
    private Observable<State> doEvlabexSingleTransaction(final PaymentMeanNoticeResponse.Metadata metadata) {
        return Observable.create(new Observable.OnSubscribe<State>() {
            @Override
            public void call(final Subscriber<? super State> subscriber) {
                // The card payment is built from the backend metadata by the inherited
                // getEvlabexCardPayment.
                EvlabexCardPayment cardPayment = getEvlabexCardPayment(metadata);
                mClient.makePayment(cardPayment, null, new EvlabexResponseListener() {

                    @Override
                    public void onResponse(EvlabexPaymentResponse evlabexPaymentResponse) {
                        // Statuses are logged before anything is delivered, whether or not anyone
                        // is still subscribed.
                        showStatusesLogs(evlabexPaymentResponse.getStatuses());
                        // Results arriving after unsubscription are published as pending state instead
                        if (!subscriber.isUnsubscribed()) {
                            // A FAILED transaction is sent as Success(PaymentFailed), so it
                            // arrives as a normal value and not through onError.
                            if (evlabexPaymentResponse.getTransactionState() == FAILED) {
                                subscriber.onNext(new Success(new PaymentFailed()));
                            } else {
                                // Only the last TAIL_LENGTH characters of the masked account
                                // number go into the result.
                                String cardToken = evlabexPaymentResponse.getCardToken().getMaskedAccountNumber();
                                String tail = cardToken.length() > TAIL_LENGTH ? cardToken.substring(cardToken.length() - TAIL_LENGTH) : cardToken;
                                // PaymentSuccessful carries the transaction id, the state's value,
                                // the requested amount parsed into a BigDecimal with its currency,
                                // and the card tail.
                                subscriber.onNext(new Success(new PaymentSuccessful(evlabexPaymentResponse.getTransactionId(), evlabexPaymentResponse.getTransactionState().getValue(), new MoneyAmount(new BigDecimal(evlabexPaymentResponse.getRequestedAmount().getValue()),

                                        evlabexPaymentResponse.getRequestedAmount().getCurrency(), null), tail, null)));
                            }
                        } else {
                            // Same mapping as above, but sent to the pending-state publisher
                            // because the subscriber is gone.
                            if (evlabexPaymentResponse.getTransactionState() == FAILED) {
                                mPendingStatePublisher.onNext(new Success(new PaymentFailed()));
                            } else {
                                String cardToken = evlabexPaymentResponse.getCardToken().getMaskedAccountNumber();
                                String tail = cardToken.length() > TAIL_LENGTH ? cardToken.substring(cardToken.length() - TAIL_LENGTH) : cardToken;
                                mPendingStatePublisher.onNext(new Success(new PaymentSuccessful(evlabexPaymentResponse.getTransactionId(), evlabexPaymentResponse.getTransactionState().getValue(), new MoneyAmount(new BigDecimal(evlabexPaymentResponse.getRequestedAmount().getValue()),

                                        evlabexPaymentResponse.getRequestedAmount().getCurrency(), null), tail, null)));
                            }
                        }
                    }

                    @Override
                    public void onError(EvlabexResponseError evlabexResponseError) {
                        // A client error is logged and then reported as PaymentFailed, to the
                        // subscriber if still subscribed or else to the pending-state publisher.
                        Logger.error(evlabexResponseError.getErrorMessage());
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(new Success(new PaymentFailed()));
                        } else {
                            mPendingStatePublisher.onNext(new Success(new PaymentFailed()));
                        }

                    }
                });
            }

        });
    }
}
