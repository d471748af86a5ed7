/*
 * Declares the service operations that screens call. Each is keyed by line id and returns an
 * Observable of State2 load states rather than raw responses.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services;

import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;

public interface ServicesInteractor {

    /**
     * refresh asks for a network fetch even when a cached list exists.
     */
    Observable<State2> getEffectiveServices(final String lineId, boolean refresh);

    Observable<State2> getService(final String lineId, final String serviceId);

    Observable<State2> deactivateService(final String lineId, final String serviceId);

    Observable<State2> deactivateServiceConfirmation(String lineId, String serviceId, String orderId);

    Observable<State2> deleteFamilyMember(String lineId, String serviceId, String familyMemberId);
}
