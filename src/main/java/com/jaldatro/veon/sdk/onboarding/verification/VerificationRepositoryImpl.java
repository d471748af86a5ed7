/*
 * Sends verification challenge and proof requests through VerificationApi and turns each response
 * into State2 results with ResponseStateTransformer. Each request runs on the injected I/O
 * scheduler. The proof call adds its own error converter, so client-error responses are reported
 * as a verification error rather than an unknown one.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.error.ErrorConverter;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiErrorCode;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.State2;

import retrofit2.Response;

import rx.Observable;
import rx.Scheduler;

public class VerificationRepositoryImpl implements VerificationRepository {

    private final VerificationApi api;
    private final Scheduler ioScheduler;

    public VerificationRepositoryImpl(VerificationApi api, Scheduler ioScheduler) {
        this.api = Preconditions.checkNotNull(api, "verificationApi");
        this.ioScheduler = Preconditions.checkNotNull(ioScheduler, "ioScheduler");
    }

    @Override
    public Observable<State2> challenge(String state) {
        // A null state fails here, on the caller's thread, before any request is built.
        Preconditions.checkNotNull(state, "state");

        // subscribeOn moves the subscription, and so the API call, onto ioScheduler; nothing is
        // sent until something subscribes.
        return api.challenge(state).compose(new ResponseStateTransformer()).subscribeOn(ioScheduler);
    }

    @Override
    public Observable<State2> submitProof(String state, String proof) {
        Preconditions.checkNotNull(state, "state");
        Preconditions.checkNotNull(proof, "proof");

        return api.proof(state, proof)
                .compose(new ResponseStateTransformer(new ErrorConverter() {
                    @Override
                    public VeonApiException convert(Response response) {
                        // Client errors mean the proof was rejected
                        if (response.code() >= 400 && response.code() < 500) {
                            return new VeonApiException(VeonApiErrorCode.CODE_VERIFICATION_ERROR, response.code(),
                                    "Challenge Not Proved");
                        } else {
                            return new VeonApiException(VeonApiErrorCode.UNKNOWN, response.code(), "Unknown error.");
                        }
                    }
                })).subscribeOn(ioScheduler);
    }
}
