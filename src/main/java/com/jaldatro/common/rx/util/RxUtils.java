package com.jaldatro.common.rx.util;

import rx.Subscription;

/**
 * Subscription helpers. The code also imports this class (and its twins SubscriptionUtils and
 * RxSubscriptions) from the rx utils/helpers/subscriber(s)/subscription(s)/support packages: those
 * callers use this one.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /** Unsubscribes the subscription when it is set and still subscribed. */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
