/*
 * Order kinds the success screen confirms; OfferConfirmOrderSuccessLayout has no case for UNKNOWN.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order;

public enum OrderConfirmationType {
    PLAN_ACTIVATION,
    SERVICE_ACTIVATION,
    SERVICE_DEACTIVATION,
    OPTION_ACTIVATION,
    OPTION_DEACTIVATION,
    FAMILY_PLAN_REMOVAL,
    UNKNOWN;
}
