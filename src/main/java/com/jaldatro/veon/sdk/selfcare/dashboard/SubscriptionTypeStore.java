/*
 * Exposes the subscription type as a read-only stream; the private subject starts at PREPAID and
 * receives no other value here, so subscribers get PREPAID.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard;

import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionType;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class SubscriptionTypeStore {

    private final BehaviorSubject<SubscriptionType> subscriptionType = BehaviorSubject.create(SubscriptionType.PREPAID);

    public Observable<SubscriptionType> getSubscriptionType() {
        return subscriptionType.asObservable();
    }
}
