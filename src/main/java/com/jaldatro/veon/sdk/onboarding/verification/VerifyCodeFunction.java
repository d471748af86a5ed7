/*
 * Wraps VerificationRepository.challenge as an RxJava Func1, so VerificationPresenter can flatMap
 * the onboarding state id into the initial code request.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import rx.Observable;
import rx.functions.Func1;

final class VerifyCodeFunction implements Func1<String, Observable<?>> {
    private final VerificationRepository service;

    private VerifyCodeFunction(final VerificationRepository service) {
        this.service = service;
    }

    static Func1<String, Observable<?>> create(final VerificationRepository service) {
        return new VerifyCodeFunction(service);
    }

    @Override
    public Observable<?> call(final String stateId) {
        return service.challenge(stateId);
    }
}
