/*
 * Declares the onboarding password operations, each returning an Observable of State2 values that
 * report a call's outcome.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;

public interface PasswordService {

    Observable<State2> getOnboardingStateByMsisdn();

    Observable<State2> verifyEmailChallenge(String state, CharSequence pin);

    Observable<State2> resetPassword();
}
