/*
 * Stores a credit card with the Evlabex provider in two stages: each incoming card request first
 * posts a default payment-means notice through the inherited API, and a successful reply's
 * metadata then drives an Evlabex client payment whose callback becomes a Failure or Success
 * state. Requests are chained with switchMap, so a newer card request drops the older one. A
 * client result that arrives after its subscriber has gone is pushed into the shared pending-state
 * publisher, which getPendingState exposes. When the inherited isEvlabexPaymentProvided check
 * fails, a Failure is returned at once instead.
 */
package com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.SilentConfirmation;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.evlabex.EvlabexService;
import com.jaldatro.veon.sdk.finance.psp.evlabex.network.EvlabexInitApi;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.model.PaymentMeanNotice;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.model.PaymentMeanNoticeResponse;

import de.evlabex.paymentsdk.EvlabexClient;
import de.evlabex.paymentsdk.EvlabexPaymentResponse;
import de.evlabex.paymentsdk.EvlabexResponseError;
import de.evlabex.paymentsdk.EvlabexResponseListener;
import de.evlabex.paymentsdk.api.models.json.helpers.Status;
import de.evlabex.paymentsdk.api.models.json.helpers.Statuses;
import de.evlabex.paymentsdk.api.models.json.helpers.TransactionState;
import de.evlabex.paymentsdk.models.EvlabexCardPayment;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Implementation of {@link CreditCardStoreService} for adding card via Evlabex PSP.
 */
public class EvlabexCreditCardStoreService extends EvlabexService implements CreditCardStoreService {

    public EvlabexCreditCardStoreService(Scheduler ioScheduler,
                                          EvlabexInitApi api,
                                          EvlabexClient client) {
        super(ioScheduler, api, client);
    }

    /**
     * Writes each status description to the debug log. A null holder or a null or empty array logs
     * nothing. A NullPointerException raised while reading, e.g. from a null entry in the array,
     * is logged rather than thrown, so it cannot break the payment callback that calls this.
     */
    private static void showStatusesLogs(Statuses statuses) {
        try {
            if (statuses != null && statuses.getStatus() != null && statuses.getStatus().length > 0) {
                for (Status status : statuses.getStatus()) {
                    Logger.debug(status.getDescription());
                }
            }
        } catch (NullPointerException e) {
            Logger.exception(e);
        }
    }

    @Override
    public Observable<State2> storeCreditCard(Observable<CreditCard> requests) {

        Preconditions.checkNotBlank(requests, "initialise");

        // switchMap unsubscribes from the previous card's inner stream when a new card arrives. A
        // storage call still in flight for the old card then reports through the pending-state
        // publisher instead of this stream.
        return requests.switchMap(new Func1<CreditCard, Observable<? extends State2>>() {
            @Override
            public Observable<? extends State2> call(CreditCard creditCard) {
                // Checked per request rather than once at subscription, so a payment set later is
                // seen by the next card.
                if (!isEvlabexPaymentProvided()) {
                    return Observable.just(new Failure(new Exception("setCardPayment() should be called before doing a transaction")));
                }
                // The posted body always marks the new payment mean as the default one.
                PaymentMeanNotice notice = new PaymentMeanNotice(true);
                // The reply is first mapped to State2 values, and the flatMap below then decides
                // whether to go on to the Evlabex client. subscribeOn makes the post and the rest
                // of this chain start on the io scheduler.
                return mApi.postPaymentMeans(notice)
                        .compose(new ResponseStateTransformer())
                        .flatMap(new Func1<State2, Observable<State2>>() {
                            @Override
                            public Observable<State2> call(State2 state) {
                                // Only a Success carries the metadata that the Evlabex call
                                // needs. Any other state is passed through unchanged and no
                                // storage is attempted.
                                if (state instanceof Success) {
                                    // The Success value is treated as a PaymentMeanNoticeResponse,
                                    // and its metadata is what the client payment is built from.
                                    PaymentMeanNoticeResponse response = Nullables.cast(((Success) state).getValue());
                                    return doEvlabexStorage(response.getMetadata());
                                }
                                return Observable.just(state);
                            }
                        })
                        .subscribeOn(mIoScheduler);
            }
        });
    }

    /**
     * Completes straight away without emitting any state and without subscribing to the given
     * requests.
     */
    @Override
    public Observable<State2> storeCreditCardAfterPayment(Observable<Pair2<String, String>> requests) {
        return Observable.empty();
    }

    @Override
    public Observable<State2> getPendingState() {
        // Carries results from the Evlabex client that arrive after the storeCreditCard subscriber
        // has unsubscribed. The cast fixes the element type as State2.
        return mPendingStatePublisher.asObservable().cast(State2.class);
    }

    /**
     * Wraps the Evlabex callback in an Observable. Every outcome, including errors, is delivered
     * through onNext as a Failure or Success state. The shown code never calls onCompleted or
     * onError.
     */
    private Observable<State2> doEvlabexStorage(final PaymentMeanNoticeResponse.Metadata metadata) {
        // Nothing runs until subscription, and each subscription builds its own card payment and
        // starts a separate makePayment call.
        return Observable.create(new Observable.OnSubscribe<State2>() {
            @Override
            public void call(final Subscriber<? super State2> subscriber) {
                // Built by the inherited service from the metadata returned for the notice.
                EvlabexCardPayment cardPayment = getEvlabexCardPayment(metadata);
                mClient.makePayment(cardPayment, null, new EvlabexResponseListener() {
                    @Override
                    public void onResponse(EvlabexPaymentResponse response) {
                        // Statuses are logged before the unsubscribe check, so they appear even
                        // when the result goes to the pending stream.
                        showStatusesLogs(response.getStatuses());
                        if (!subscriber.isUnsubscribed()) {
                            // Only the FAILED transaction state counts as failure. Every other
                            // transaction state is reported as a Success with a
                            // SilentConfirmation.
                            if (response.getTransactionState() == TransactionState.FAILED) {
                                subscriber.onNext(new Failure(new Exception("Failed to save card")));
                            } else {
                                subscriber.onNext(new Success<>(new SilentConfirmation()));
                            }
                        } else {
                            // Nobody listens anymore, so the result goes to the pending state stream.
                            if (response.getTransactionState() == TransactionState.FAILED) {
                                mPendingStatePublisher.onNext(new Failure(new Exception("Failed to save card")));
                            } else {
                                mPendingStatePublisher.onNext(new Success<>(new SilentConfirmation()));
                            }
                        }
                    }

                    @Override
                    public void onError(EvlabexResponseError error) {
                        // The error is logged whether or not anyone still listens, and its message
                        // becomes the Failure's exception message on either path.
                        Logger.error(error.getErrorMessage());
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(new Failure(new Exception(error.getErrorMessage())));
                        } else {
                            mPendingStatePublisher.onNext(new Failure(new Exception(error.getErrorMessage())));
                        }
                    }
                });
            }
        });
    }
}
