/*
 * Sends each amount the user enters to the backend's registration confirmation call and turns the
 * reply into a verification state. Every amount from the input stream starts a new request, and
 * switchMap drops the previous request if it has not finished yet. The response goes through
 * ResponseStateTransformer, and its result code is then mapped to a success, retry or failure
 * state. Other states pass through unchanged. The outer stream is shared, so subscribers that are
 * subscribed at the same time use one subscription to the amount stream.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.verification;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.VerificationRetry;
import com.jaldatro.veon.sdk.finance.models.state.VerificationSuccessful;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationService;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.ConfirmRegistrationRequest;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model.ConfirmRegistrationStatusResponse;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

/**
 * @see HoldVerificationService
 */
public class HoldVerificationServiceImpl implements HoldVerificationService
{
    private final MtopupApi mMtopupApi;

    private final Scheduler mIoScheduler;

    public HoldVerificationServiceImpl(final Scheduler ioScheduler,
                                       final MtopupApi mtopupApi)
    {
        mMtopupApi = checkNotBlank(mtopupApi, "mtopupApi");
        mIoScheduler = checkNotBlank(ioScheduler, "ioScheduler");
    }

    @Override
    public Observable<State2> verifyAmount(final Observable<CharSequence> amountStream)
    {
        // share() lets concurrent subscribers reuse one subscription to amountStream, so one
        // amount triggers one request rather than one per subscriber.
        return amountStream
            .switchMap(new Func1<CharSequence, Observable<State2>>()
            {
                @Override
                public Observable<State2> call(final CharSequence s)
                {
                    // The amount goes into the request as its plain text form, with no parsing or
                    // range check here. subscribeOn puts each request's subscription on the I/O
                    // scheduler, so the network call does not run on the thread that emitted the
                    // amount.
                    return mMtopupApi.confirmRegistration(new ConfirmRegistrationRequest(s.toString()))
                        .compose(new ResponseStateTransformer())
                        .map(new Func1<State2, State2>()
                        {
                            @Override
                            public State2 call(final State2 state2)
                            {
                                final State2 result;
                                // Only a Success that carries a ConfirmRegistrationStatusResponse
                                // is reinterpreted; any other state is forwarded as it is.
                                if(state2 instanceof Success
                                    && ((Success) state2).getValue() instanceof ConfirmRegistrationStatusResponse)
                                {
                                    final ConfirmRegistrationStatusResponse statusResponse
                                        = (ConfirmRegistrationStatusResponse) ((Success) state2).getValue();

                                    if(statusResponse != null)
                                    {
                                        // Result code mapping: 0 gives
                                        // Success(VerificationSuccessful), 1 gives
                                        // Success(VerificationRetry), 2 becomes a Failure with
                                        // "Max attempts reached", and any other code, for example
                                        // 7, becomes a Failure with "Unknown status code".
                                        switch(statusResponse.getResultCode())
                                        {
                                            case 0:
                                                result = new Success<>(new VerificationSuccessful());
                                                break;
                                            case 1:
                                                result = new Success<>(new VerificationRetry());
                                                break;
                                            case 2:
                                                result = new Failure(new Exception("Max attempts reached"));
                                                break;
                                            default:
                                                result = new Failure(new Exception("Unknown status code"));
                                        }
                                    }
                                    else
                                    {
                                        result = state2;
                                    }
                                }
                                else
                                {
                                    result = state2;
                                }
                                return result;
                            }
                        })
                        .subscribeOn(mIoScheduler);
                }
            })
            .share();
    }
}
