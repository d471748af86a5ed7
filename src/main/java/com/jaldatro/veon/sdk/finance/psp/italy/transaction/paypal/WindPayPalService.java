/*
 * Turns PayPal redirect results into payment outcome states for one-off and recurring payments,
 * using WindInitApi calls that run on the injected I/O scheduler. verifyPayPalStatus comes first:
 * it keeps only redirects aimed at the carrier prefix and parses each into a PayPalStatus through
 * WindUtils. completeSingleTransaction sends that status to the backend and maps the returned
 * status code to a payment outcome. completeRecurringTransaction either short-circuits a cancelled
 * flow or pushes a task update. Both completion paths wrap every outcome, including failures, in
 * Success, so callers must read the payload rather than the state type.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.transaction.paypal;

import android.support.annotation.NonNull;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.state.PaymentCancelled;
import com.jaldatro.veon.sdk.finance.models.state.PaymentProcessingFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentProcessingSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.PayPalPutTaskRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.PaypalUpdateStatusRequest;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.UpdateStatusResponse;
import com.jaldatro.veon.sdk.finance.psp.italy.utils.WindUtils;
import com.jaldatro.veon.sdk.finance.psp.model.Amount;
import com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalRecurringTransactionData;
import com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalService;
import com.jaldatro.veon.sdk.finance.transactions.paypal.model.PayPalStatus;

import rx.Observable;
import rx.Scheduler;

public class WindPayPalService implements PayPalService {

    @NonNull
    private final WindInitApi mInitApi;

    @NonNull
    protected final Scheduler mIoScheduler;

    /**
     * Both collaborators are required; a null argument is rejected before any stream is built.
     */
    public WindPayPalService(@NonNull Scheduler ioScheduler, @NonNull WindInitApi initApi) {
        mInitApi = Preconditions.checkNotNull(initApi, "initApi");
        mIoScheduler = Preconditions.checkNotNull(ioScheduler, "ioScheduler");
    }

    @NonNull
    @Override
    public Observable<State> completeSingleTransaction(@NonNull PayPalStatus status) {
        // The PayPalStatus fields are forwarded unchanged in the update request, keyed by the
        // status's transaction id.
        return mInitApi.getPayPalTransactionStatus(
                status.getTransactionId(),
                new PaypalUpdateStatusRequest(
                        status.getStatus(),
                        status.getCorrelationId(),
                        status.getPayerId(),
                        status.getCallId(),
                        status.getToken()))
                .compose(new ResponseStateTransformer())
                .map(state -> {
                    // Only Success states are rewritten; any other state from the transformer,
                    // such as an error, passes through as it is.
                    if (state instanceof Success) {
                        // The Success payload is cast to the backend's UpdateStatusResponse so its
                        // status code can be inspected.
                        UpdateStatusResponse response = Nullables.cast(((Success<UpdateStatusResponse>) state).getValue());

                        switch (response.getStatus()) {
                            // A cancelled status becomes a PaymentCancelled payload, still carried
                            // in a Success state.
                            case CANCELLED: {
                                state = new Success<>(new PaymentCancelled());
                                break;
                            }
                            // SUCCESS, ACCEPTED and CHARGED are treated alike. The amount and
                            // currency from the response become a MoneyAmount with no reference
                            // id, the two empty strings fill the unused text fields, and the
                            // method label is "PayPal".
                            case SUCCESS:
                            case ACCEPTED:
                            case CHARGED: {
                                state = new Success<>(new PaymentSuccessful(response.getTransactionId(), "",
                                        new MoneyAmount(response.getAmount(), response.getCurrency(), null),
                                        "PayPal",
                                        ""));
                                break;
                            }
                            // Any other status code is reported as PaymentProcessingFailed, still
                            // carried in a Success state, so the stream itself does not error.
                            default: {
                                state = new Success<>(new PaymentProcessingFailed());
                                break;
                            }
                        }
                    }
                    return state;
                })
                .subscribeOn(mIoScheduler);
    }

    @NonNull
    @Override
    public Observable<State> completeRecurringTransaction(@NonNull PayPalRecurringTransactionData data) {
        // The request is built before the status check, so the data getters run even on the
        // cancelled path; the amount value is sent in its toString form.
        PayPalPutTaskRequest request = new PayPalPutTaskRequest(
                data.getTargetMsisdn(),
                new Amount(data.getMoneyAmount().getValue().toString(), data.getMoneyAmount().getCurrency(), data.getMoneyAmount().getReferenceId()),
                "WIND.PAYPAL;",
                data.getAutoTopUpStrategy(),
                data.getToken());

        switch (data.getStatus()) {
            case CANCELLED: {
                // A cancelled recurring flow ends here with no network call, and this stream is
                // not moved onto the I/O scheduler.
                return Observable.just(new Success(new PaymentCancelled()));
            }
            default: {
                return mInitApi.putPayPalTaskStatus(
                        data.getTaskId(),
                        request)
                        .compose(new ResponseStateTransformer())
                        .map(state -> {
                            // A successful task update yields PaymentProcessingSuccessful and
                            // discards the response body; non-success states pass through.
                            if (state instanceof Success) {
                                state = new Success<>(new PaymentProcessingSuccessful());
                            }
                            return state;
                        })
                        .subscribeOn(mIoScheduler);
            }
        }
    }

    @NonNull
    @Override
    public Observable<PayPalStatus> verifyPayPalStatus(@NonNull Observable<Pair<CharSequence, CharSequence>> observable) {
        // Each pair carries a uuid first and a url second; urls without the carrier prefix are
        // dropped. getPayPalStatus returns null when neither transactionId nor taskId is present,
        // so such a redirect maps to a null item.
        return observable.filter(pair -> pair.second.toString().contains("http://www.carrier.example/"))
                .map(pair -> WindUtils.getPayPalStatus(pair.first.toString(), pair.second.toString()))
                .subscribeOn(mIoScheduler);
    }
}
