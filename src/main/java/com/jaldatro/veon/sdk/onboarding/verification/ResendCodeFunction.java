/*
 * Adapts VerificationRepository.challenge to an RxJava Func1, so VerificationPresenter can flatMap
 * each resend trigger, carried as the onboarding state id, into the repository's request.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import rx.Observable;
import rx.functions.Func1;

final class ResendCodeFunction implements Func1<String, Observable<?>> {
    private final VerificationRepository service;

    private ResendCodeFunction(final VerificationRepository service) {
        this.service = service;
    }

    static Func1<String, Observable<?>> create(final VerificationRepository service) {
        return new ResendCodeFunction(service);
    }

    @Override
    public Observable<?> call(final String onboardingStateId) {
        return service.challenge(onboardingStateId);
    }
}
