/*
 * Contract for the two verification calls, each returning a stream of State2 results for a given
 * state string.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;

public interface VerificationRepository {
    Observable<State2> challenge(String state);

    Observable<State2> submitProof(String state, String proof);
}
