package com.jaldatro.veon.sdk.onboarding.discovery;

import com.jaldatro.common.rx.loaders.stateful.result.State;

import rx.Observable;

/**
 * Calls discovery API and processes output
 */
public interface DiscoveryService {

    /**
     * Fetches new {@link State} based on msisdn change
     *
     * @param msisdn phone number
     * @return observable object that emits {@link State}
     */
    Observable<State> fetchState(Observable<String> msisdn);
}
