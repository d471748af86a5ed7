/*
 * Contract for storing a challenge string and exposing it as an observable stream.
 */
package com.jaldatro.veon.sdk.finance.transactions.provider;

import rx.Observable;

public interface ChallengeProvider {

    void setChallenge(String challenge);

    Observable<String> getChallenge();
}
