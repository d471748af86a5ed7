/*
 * Known subscription states, with UNKNOWN as the fallback for any value Jackson reads that matches
 * no constant name.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum SubscriptionState {
    ACTIVE,
    BLOCKED,
    FIRST_TOPUP_PENDING,
    HOME_ZONE_ROAMING,
    HOME_ZONE_ROAMING_EXPIRED,
    MIGRATION,
    SPEED_LIMIT,
    SUBSCRIPTION_FEE,
    SUBSCRIPTION_FEE_LOW,
    SUSPENDED,
    TEMP_SUSPENDED,
    TOPUP_PENDING,
    TRUSTED_PAYMENT_ACTIVE,
    TRUSTED_PAYMENT_AVAILABLE,
    UNKNOWN;

    @JsonCreator
    public static SubscriptionState fromString(String value) {
        for (SubscriptionState state : SubscriptionState.values()) {
            if (state.name().equalsIgnoreCase(value)) return state;
        }
        return UNKNOWN;
    }
}
