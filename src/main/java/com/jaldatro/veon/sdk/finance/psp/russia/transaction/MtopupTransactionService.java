/*
 * Runs card payments through MtopupApi and turns its replies into the shared State and
 * TransactionState types. singleTransaction waits for a receipt preference and the matching final
 * email or msisdn. It then sends a one-time payment and maps the reply to a completed transaction,
 * a 3-D Secure challenge or a failure. processTransaction reads the redirect URLs from that
 * challenge and turns those matching the deep link into completed, held or failed states.
 * completeTransaction then polls the payment status every ten seconds until the status is final,
 * with network work subscribed on the injected IO scheduler.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.transaction;

import com.jaldatro.veon.sdk.finance.psp.russia.MtopupConstants;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.CompleteTransaction;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.Transaction;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.PaymentIdRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.PaymentRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreference;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceProvider;
import com.jaldatro.veon.sdk.finance.psp.russia.transaction.model.GetPaymentStatusResponse;
import com.jaldatro.veon.sdk.finance.psp.russia.transaction.model.OneTimePaymentResponse;
import com.jaldatro.veon.sdk.finance.psp.russia.utils.MtopupUtils;
import com.jaldatro.veon.sdk.finance.psp.transaction.PartnerTransactionService;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.tuple.Pair2;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class MtopupTransactionService implements PartnerTransactionService {

    private final MtopupApi mMtopupApi;
    private final Scheduler mIoScheduler;
    /**
     * Exposed read-only by getPendingState; as a PublishSubject it gives each subscriber only the
     * states emitted after it subscribed.
     */
    private final PublishSubject<State> mPendingStatePublisher;
    /**
     * Supplies the receipt preference and the final email and msisdn used for each payment
     * request.
     */
    private final ReceiptPreferenceProvider mPreferenceProvider;

    public MtopupTransactionService(
            final Scheduler ioScheduler,
            final MtopupApi mtopupApi,
            final ReceiptPreferenceProvider receiptPreferenceProvider
    ) {
        mMtopupApi = Preconditions.checkNotBlank(mtopupApi, "MtopupApi");
        mIoScheduler = Preconditions.checkNotBlank(ioScheduler, "ioScheduler");
        // Created here rather than injected, so each service instance has its own pending-state
        // stream.
        mPendingStatePublisher = PublishSubject.create();
        mPreferenceProvider = Preconditions.checkNotBlank(receiptPreferenceProvider, "receiptPreferenceProvider");
    }

    /**
     * Returns true only for a Success wrapping a GetPaymentStatusResponse whose status is
     * Transfered or Error. Loading, Failure, other Success values and other statuses all give
     * false. completeTransaction uses it both to stop polling and to choose which states to pass
     * on.
     */
    private static Boolean isStatusComplete(final State state) {
        final boolean successComplete = state instanceof Success
                && (((Success) state).getValue() instanceof GetPaymentStatusResponse);

        // The cast runs only after the instanceof checks above have passed; otherwise null marks
        // the state as not final.
        final GetPaymentStatusResponse getPaymentStatusResponse = successComplete ? (GetPaymentStatusResponse) ((Success) state).getValue() : null;

        return getPaymentStatusResponse != null
                && (getPaymentStatusResponse.getStatus().equals("Transfered")
                || getPaymentStatusResponse.getStatus().equals("Error"));
    }

    /**
     * Emits (preference, value) pairs for one kind of preference. Preferences other than
     * preferenceToFilter are dropped, and each matching one switches to preferenceSource, pairing
     * every value it emits with that preference. For example, with preferenceToFilter EMAIL, a
     * preference EMAIL followed by the source value "v1" gives Pair2(EMAIL, "v1"). A second EMAIL
     * unsubscribes the old source subscription and starts a new one.
     */
    private static Observable<Pair2<ReceiptPreference, String>> getPreferenceObservable(
            final Observable<ReceiptPreference> preferences,
            final Observable<String> preferenceSource,
            final ReceiptPreference preferenceToFilter
    ) {
        return preferences.filter(new Func1<ReceiptPreference, Boolean>() {
            @Override
            public Boolean call(final ReceiptPreference receiptPreference) {
                return receiptPreference == preferenceToFilter;
            }
        }).switchMap(new Func1<ReceiptPreference, Observable<Pair2<ReceiptPreference, String>>>() {
            @Override
            public Observable<Pair2<ReceiptPreference, String>> call(final ReceiptPreference receiptPreference) {
                return preferenceSource.map(new Func1<String, Pair2<ReceiptPreference, String>>() {
                    @Override
                    public Pair2<ReceiptPreference, String> call(final String s) {
                        return new Pair2<>(receiptPreference, s);
                    }
                });
            }
        });
    }

    /**
     * Only credit cards are accepted; any other payment option throws IllegalStateException at
     * call time, before any stream is built. The returned stream emits nothing until the provider
     * yields an EMAIL or MSISDN preference and a matching final value. Through switchMap, each new
     * pair unsubscribes from the payment request still running for the previous one.
     */
    @Override
    public Observable<State> singleTransaction(final Pair<Transaction, PaymentOption> transactionPair) {

        Preconditions.checkNotBlank(transactionPair, "transactionPair");

        if (!(transactionPair.second instanceof CreditCard))
            throw new IllegalStateException("PaymentMean not supported for Northwind Russia");


        // There is one branch per receipt channel; NO_PREFERENCE or any other kind matches neither
        // filter and so never leads to a payment.
        return Observable.merge(
                getPreferenceObservable(mPreferenceProvider.getReceiptPreference(), mPreferenceProvider.getFinalEmail(), ReceiptPreference.EMAIL),
                getPreferenceObservable(mPreferenceProvider.getReceiptPreference(), mPreferenceProvider.getFinalMsisdn(), ReceiptPreference.MSISDN)
        ).switchMap(new Func1<Pair2<ReceiptPreference, String>, Observable<? extends State>>() {
            @Override
            public Observable<? extends State> call(final Pair2<ReceiptPreference, String> receiptPreferenceStringPair) {
                final CreditCard creditcard = (CreditCard) transactionPair.second; //checked above

                String emailForReceipt = null;
                String phoneForReceipt = null;

                // Only EMAIL and MSISDN reach this switch, so exactly one receipt field is set and
                // the other is sent as null.
                switch (receiptPreferenceStringPair.first) {
                    case EMAIL:
                        emailForReceipt = receiptPreferenceStringPair.second;
                        break;
                    case MSISDN:
                        phoneForReceipt = receiptPreferenceStringPair.second;
                        break;
                }

                final PaymentRequest paymentRequest = new PaymentRequest(
                        MtopupUtils.amountTransformation(transactionPair.first.getAmount().getValue()),
                        creditcard.getCardNumber(),
                        MtopupUtils.formatExpiryToString(creditcard.getMonth(), creditcard.getYear()),
                        "ACME",
                        "android",
                        creditcard.getSecurityCode(),
                        "Acme",
                        emailForReceipt,
                        phoneForReceipt
                );

                // Only Success states are rewritten below; Loading and Failure states from the
                // response transformer pass through unchanged.
                return mMtopupApi.oneTimePayment(paymentRequest)
                        .compose(new ResponseStateTransformer())
                        .map(new Func1<State, State>() {
                            @Override
                            public State call(final State state2) {
                                State resultState = state2;
                                if (state2 instanceof Success) {
                                    OneTimePaymentResponse lastResponse = Nullables.cast(((Success) state2).getValue());

                                    // Created and SentToMpi both lead straight to a
                                    // CompleteTransaction carrying the payment id, which
                                    // completeTransaction can poll. Card3dSecChecking leads to a
                                    // 3-D Secure challenge, and any other status becomes a
                                    // Failure.
                                    switch (lastResponse.getStatus()) {
                                        case "Created":
                                        case "SentToMpi":
                                            resultState = new Success<>(new CompleteTransaction(lastResponse.getId()));
                                            break;
                                        case "Card3dSecChecking":
                                            try {
                                                // Builds the challenge from the ACS URL, post data
                                                // made from MD, PaReq and TermUrl, and the deep link
                                                // that processTransaction later watches for. An
                                                // encoding exception while building the post data
                                                // becomes a Failure state, not a stream error.
                                                resultState = new Success<>(new ThreeDSecureVerification(lastResponse.getAcsUrl(), MtopupUtils.generatePostData(lastResponse.getMD(), lastResponse.getPaReq(), lastResponse.getTermUrl()), MtopupConstants.DEEP_LINK_URL));
                                            } catch (UnsupportedEncodingException e) {
                                                resultState = new Failure(e);
                                            }
                                            break;
                                        default:
                                            resultState = new Failure(new Exception("Unknown Confirmation Mode"));
                                    }
                                }

                                return resultState;
                            }
                        })
                        .subscribeOn(mIoScheduler);
            }
        });
    }

    /**
     * Keeps only the URLs that contain the deep link and turns each match into exactly one
     * TransactionState. A "success" status with an id gives CompleteTransaction, and "hold" gives
     * HoldVerification with the count read from the URL. A "success" without an id, an unknown
     * status or no status gives PaymentFailed.
     */
    @Override
    public Observable<TransactionState> processTransaction(final Observable<CharSequence> urlObservable) {

        return urlObservable
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(final CharSequence charSequence) {
                        // This is a substring check, so the deep link may appear anywhere in the
                        // URL, including with query parameters after it.
                        return charSequence.toString().contains(MtopupConstants.DEEP_LINK_URL);
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<? extends TransactionState>>() {
                    @Override
                    public Observable<? extends TransactionState> call(final CharSequence url) {
                        Observable<? extends TransactionState> transactionResponseObservable;
                        CharSequence status = MtopupUtils.getStatus(url);

                        // A URL with no readable status is reported as a failed payment rather
                        // than ignored.
                        if (status != null) {
                            switch (status.toString()) {
                                case "success":
                                    CharSequence id = MtopupUtils.getID(url);

                                    // A success redirect without an id gives nothing to poll, so
                                    // it is reported as failed.
                                    if (id != null) {
                                        transactionResponseObservable = Observable.just(new CompleteTransaction(id));
                                    } else {
                                        PaymentFailed failedTransaction = new PaymentFailed();
                                        transactionResponseObservable = Observable.just(failedTransaction);
                                    }
                                    break;
                                case "hold":
                                    transactionResponseObservable = Observable.just(new HoldVerification(MtopupUtils.getMaxCount(url)));
                                    break;
                                default:
                                    PaymentFailed failedTransaction = new PaymentFailed();
                                    transactionResponseObservable = Observable.just(failedTransaction);
                                    break;

                            }
                        } else {
                            PaymentFailed failedTransaction = new PaymentFailed();
                            transactionResponseObservable = Observable.just(failedTransaction);
                        }
                        return transactionResponseObservable;
                    }
                })
                .subscribeOn(mIoScheduler);
    }

    /**
     * For each CompleteTransaction it polls the payment status and emits at most one Loading, any
     * Failure states and then the mapped final status. A newer CompleteTransaction unsubscribes
     * the polling for the older one through switchMap.
     */
    @Override
    public Observable<State> completeTransaction(final Observable<CompleteTransaction> transactionStateObservable) {

        return transactionStateObservable.switchMap(new Func1<CompleteTransaction, Observable<State>>() {
            @Override
            public Observable<State> call(CompleteTransaction completeTransaction) {
                // Created once per transaction, so the first Loading of each new polling chain
                // passes. Every repeat of that chain shares it, so the Loadings from later polls
                // are dropped.
                final AtomicBoolean startWasSent = new AtomicBoolean();

                return mMtopupApi.getGetPaymentStatus(new PaymentIdRequest(completeTransaction.getId().toString()))
                        .compose(new ResponseStateTransformer())
                        // poll the payment status every 10 seconds until it is final
                        .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                            @Override
                            public Observable<?> call(final Observable<? extends Void> observable) {
                                // Each completion of the request is delayed 10 seconds and then
                                // triggers a resubscription, so a new request is sent only after
                                // the previous one has finished.
                                return observable.delay(10, TimeUnit.SECONDS);
                            }
                        })
                        .takeUntil(new Func1<State, Boolean>() {
                            @Override
                            public Boolean call(final State state) {
                                // takeUntil emits the final state itself and then unsubscribes,
                                // which also stops the repeat loop. A Failure state is not final,
                                // so polling continues after a failed request.
                                return isStatusComplete(state);
                            }
                        })
                        // pass only the first loading state, failures and final statuses
                        .filter(new Func1<State, Boolean>() {
                            @Override
                            public Boolean call(final State state) {
                                // Example: the first poll gives Loading and then a Success with a
                                // non-final status; the Loading passes as the flag turns true, and
                                // the Success is dropped. Ten seconds later the second poll's
                                // Loading is dropped, and a Success with status Transfered passes
                                // and ends the chain.
                                if (state instanceof Loading)
                                    return !startWasSent.getAndSet(true);

                                if (state instanceof Failure)
                                    return true;


                                return isStatusComplete(state);
                            }
                        })

                        .map(new Func1<State, State>() {
                            @Override
                            public State call(final State state2) {
                                State resultState = state2;
                                if (state2 instanceof Success) {
                                    GetPaymentStatusResponse lastResponse = Nullables.cast(((Success) state2).getValue());

                                    // Error is reported as a Success carrying PaymentFailed, so
                                    // callers must look at the wrapped value, not only the State
                                    // type, to tell outcomes apart; PaymentSuccessful gets null as
                                    // its third argument.
                                    switch (lastResponse.getStatus()) {
                                        case "Transfered":
                                            resultState = new Success<>
                                                    (new PaymentSuccessful(lastResponse.getId(), lastResponse.getDetail(), null, lastResponse.getTail(), lastResponse.getEnc()));
                                            break;
                                        case "Error":
                                            resultState = new Success<>(new PaymentFailed());
                                            break;
                                        default:
                                            resultState = new Failure(new Exception("Unknown Response Server"));
                                    }


                                }

                                return resultState;
                            }
                        })
                        .subscribeOn(mIoScheduler);
            }
        });

    }

    /**
     * asObservable hides the subject, so callers can only listen and cannot push states.
     */
    @Override
    public Observable<State> getPendingState() {
        return mPendingStatePublisher.asObservable();
    }
}
