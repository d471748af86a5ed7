package com.jaldatro.common.rx.util;

import rx.Subscription;

/**
 * Subscription helpers.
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
