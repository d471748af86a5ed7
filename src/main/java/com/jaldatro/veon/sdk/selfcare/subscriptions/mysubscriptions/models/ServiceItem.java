/*
 * Immutable item wrapping one SubscriptionService for display in a list. The constructor checks it
 * with Preconditions.checkNotBlank, labelled "service" rather than by the field name, and stores
 * the result.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;

public final class ServiceItem {

    private final SubscriptionService subscriptionService;

    public ServiceItem(SubscriptionService subscriptionService) {
        this.subscriptionService = Preconditions.checkNotBlank(subscriptionService, "service");
    }

    public SubscriptionService getSubscriptionService() {
        return subscriptionService;
    }
}
