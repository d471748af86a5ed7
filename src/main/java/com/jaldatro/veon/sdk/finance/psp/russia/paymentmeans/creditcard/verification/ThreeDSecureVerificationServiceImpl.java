/*
 * Drives card registration after a 3-D Secure redirect in two steps. processTransaction watches
 * redirect URLs, keeps those that point at the deep link, and turns the status in each one into a
 * transaction state: a completed transaction with an operation id, a hold verification, or a
 * failure. completeTransaction then takes a CompleteTransaction and polls the backend for the
 * registration state of that id every 10 seconds. Polling continues until a final result or a
 * Failure arrives, and the result is mapped to card registration success or failure. Both outputs
 * are replayed to late subscribers and subscribe on the I/O scheduler.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.verification;

import com.jaldatro.veon.sdk.finance.psp.russia.MtopupConstants;
import static com.solvarel.common.Preconditions.checkNotBlank;

import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.CardRegistrationFailed;
import com.jaldatro.veon.sdk.finance.models.state.CardRegistrationSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.CompleteTransaction;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationService;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.PaymentIdRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.RegisterStatusResponse;
import com.jaldatro.veon.sdk.finance.psp.russia.utils.MtopupUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

/**
 * @see ThreeDSecureVerificationService
 */
public class ThreeDSecureVerificationServiceImpl implements ThreeDSecureVerificationService
{
    private final MtopupApi mMtopupApi;

    private final Scheduler mIoScheduler;

    public ThreeDSecureVerificationServiceImpl(final Scheduler ioScheduler,
                                               final MtopupApi mtopupApi)
    {
        mMtopupApi = checkNotBlank(mtopupApi, "MtopupApi");
        mIoScheduler = checkNotBlank(ioScheduler, "ioScheduler");
    }

    @Override
    public Observable<TransactionState> processTransaction(final Observable<CharSequence> redirectUrlsStream)
    {
        // A URL that does not contain MtopupConstants.DEEP_LINK_URL is dropped without emitting
        // anything. replay().autoConnect() at the end connects on the first subscriber and replays
        // every state to later ones. That connection is not dropped when subscribers leave.
        return redirectUrlsStream.filter(new Func1<CharSequence, Boolean>()
        {
            @Override
            public Boolean call(final CharSequence s)
            {
                return s.toString().contains(MtopupConstants.DEEP_LINK_URL);
            }
        }).switchMap(new Func1<CharSequence, Observable<? extends TransactionState>>()
        {
            @Override
            public Observable<? extends TransactionState> call(CharSequence charSequence)
            {
                final Observable<? extends TransactionState> result;
                // MtopupUtils extracts the status from the URL. A missing (null) status is treated
                // like an unknown one and yields CardRegistrationFailed.
                final CharSequence status = MtopupUtils.getStatus(charSequence);
                if(status != null)
                {
                    switch(status.toString())
                    {
                        // A "success" status only leads on when it has an operation id, because
                        // completeTransaction polls by that id; without one the registration is
                        // reported as failed.
                        case "success":
                            final CharSequence operationId = MtopupUtils.getID(charSequence);
                            if(operationId != null)
                            {
                                result = Observable.just(new CompleteTransaction(operationId));
                            }
                            else
                            {
                                result = Observable.just(new CardRegistrationFailed());
                            }
                            break;
                        case "hold":
                            result = Observable.just(new HoldVerification(MtopupUtils.getMaxCount(charSequence)));
                            break;
                        // Status matching is exact and case-sensitive, so for example "SUCCESS" or
                        // "fail" ends in CardRegistrationFailed.
                        default:
                            result = Observable.just(new CardRegistrationFailed());
                    }
                }
                else
                {
                    result = Observable.just(new CardRegistrationFailed());
                }
                return result;
            }
        }).replay().autoConnect().subscribeOn(mIoScheduler);
    }

    @Override
    public Observable<State2> completeTransaction(final Observable<CompleteTransaction> completeTransactionObservable)
    {
        // As in processTransaction, replay().autoConnect() starts polling with the first
        // subscriber and keeps it running after all subscribers leave. Late subscribers receive
        // every state emitted so far.
        return completeTransactionObservable
            .switchMap(new Func1<CompleteTransaction, Observable<State2>>()
            {
                @Override
                public Observable<State2> call(final CompleteTransaction completeTransaction)
                {
                    // One flag is created per CompleteTransaction inside switchMap, so each new
                    // transaction forwards its own first Loading state, independent of earlier
                    // transactions.
                    final AtomicBoolean startWasSent = new AtomicBoolean();
                    // switchMap stops polling for the previous transaction as soon as a new
                    // CompleteTransaction arrives.
                    return mMtopupApi.getRegisterCreditCardState(new PaymentIdRequest(completeTransaction.getId()
                        .toString()))
                        .compose(new ResponseStateTransformer())
                        .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>()
                        {
                            @Override
                            public Observable<?> call(final Observable<? extends Void> attempts)
                            {
                                // repeatWhen resubscribes to the request each time it completes,
                                // waiting 10 seconds first. This turns the single call into
                                // polling, which ends only through takeUntil below or through
                                // unsubscription. An error from upstream is passed on by
                                // repeatWhen, not repeated.
                                return attempts.delay(10, TimeUnit.SECONDS);
                            }
                        })
                        .takeUntil(new Func1<State2, Boolean>()
                        {
                            @Override
                            public Boolean call(final State2 state2)
                            {
                                // takeUntil emits the matching state and then completes, which
                                // also ends the repeat loop. Example: result codes -1000, then
                                // -1000, then 0 give three requests about 10 seconds apart, and
                                // polling ends after the 0.
                                return state2 instanceof Failure || isStatusComplete(state2);
                            }
                        })
                        .filter(new Func1<State2, Boolean>()
                        {
                            // A Loading state passes only the first time, through getAndSet, so
                            // repeated polls do not show loading again. Pending polls are
                            // invisible downstream.
                            @Override
                            public Boolean call(final State2 state2)
                            {
                                // Failure states return true. Other non-Loading states return true
                                // only when isStatusComplete holds, so Success states without a
                                // final code return false.
                                return state2 instanceof Loading ? !startWasSent.getAndSet(true) : state2 instanceof Failure
                                    || isStatusComplete(state2);
                            }
                        })
                        .map(new Func1<State2, State2>()
                        {
                            @Override
                            public State2 call(final State2 state2)
                            {
                                final State2 result;
                                // Only Loading, Failure and Success with a final
                                // RegisterStatusResponse get past the filter. A result code of 0
                                // becomes CardRegistrationSuccessful. Any other final code, for
                                // example 3, becomes CardRegistrationFailed. Both are wrapped in
                                // Success, so a declined registration stays distinct from a
                                // request Failure.
                                if(state2 instanceof Success)
                                {
                                    if(((Success) state2).getValue() instanceof RegisterStatusResponse)
                                    {
                                        final RegisterStatusResponse statusResponse
                                            = (RegisterStatusResponse) ((Success) state2).getValue();

                                        if(statusResponse != null)
                                        {
                                            result = statusResponse.getResultCode() == 0 ? new Success<>(new CardRegistrationSuccessful()) : new Success<>(new CardRegistrationFailed());
                                        }
                                        else
                                        {
                                            result = new Failure(new Exception("Unknown Response Server"));
                                        }
                                    }
                                    else
                                    {
                                        result = new Failure(new Exception("Unknown Response Server"));
                                    }
                                }
                                else
                                {
                                    // Loading and Failure states are forwarded untouched.
                                    result = state2;
                                }
                                return result;
                            }
                        });
                }
            })
            .replay()
            .autoConnect()
            .subscribeOn(mIoScheduler);
    }

    /**
     * Treats any result code above -1000 as final. At -1000 or lower, polling continues; 0 or, for
     * example, 5 ends it. Returns false for non-Success states and for other payload types.
     */
    private static Boolean isStatusComplete(final State2 state2)
    {
        if(state2 instanceof Success
            && ((Success) state2).getValue() instanceof RegisterStatusResponse)
        {
            final RegisterStatusResponse registerStatusResponse = (RegisterStatusResponse) ((Success) state2).getValue();
            return registerStatusResponse != null && registerStatusResponse.getResultCode() > -1000;
        }
        else
        {
            return false;
        }
    }
}
