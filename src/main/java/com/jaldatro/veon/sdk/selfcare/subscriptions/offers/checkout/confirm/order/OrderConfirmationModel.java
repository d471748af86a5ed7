/*
 * Immutable value holding what the success screen shows: the order name, the confirmation type,
 * the msisdn and an optional ChargeSet. The first three must not be null. A null subscription
 * makes OfferConfirmOrderSuccessLayout show the order as free.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ChargeSet;

public final class OrderConfirmationModel {

    private final String orderName;
    private final OrderConfirmationType orderConfirmationType;
    private final String msisdn;
    /**
     * Read by the layout to find a one-time charge; it may be null.
     */
    private final ChargeSet subscription;

    public OrderConfirmationModel(String orderName,
                                  OrderConfirmationType orderConfirmationType,
                                  String msisdn,
                                  ChargeSet subscription) {
        this.orderName = Preconditions.checkNotNull(orderName, "orderName");
        this.orderConfirmationType = Preconditions.checkNotNull(orderConfirmationType, "orderConfirmationType");
        this.msisdn = Preconditions.checkNotNull(msisdn, "msisdn");
        // Not passed through checkNotNull, so a null subscription is stored as given.
        this.subscription = subscription;
    }

    public String getOrderName() {
        return orderName;
    }

    public OrderConfirmationType getOrderConfirmationType() {
        return orderConfirmationType;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public ChargeSet getSubscription() {
        return subscription;
    }
}
