/*
 * Maps payment mean strings such as PAYPAL or WALLET to constants for JSON; the transformers
 * compare these constants to pick restrictions.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.solvarel.common.Strings;

public enum PaymentMeanType {
    PAYMENT_CARD("PAYMENT_CARD"),
    PAYPAL("PAYPAL"),
    WALLET("WALLET"),
    UNKNOWN("UNKNOWN");

    private final String mType;

    PaymentMeanType(String type) {
        mType = type;
    }

    @JsonCreator
    public static PaymentMeanType fromValue(String value) {
        // Case is ignored, so "wallet" yields WALLET; empty or unmatched text yields UNKNOWN, so
        // this method always returns a constant and never null.
        if (!Strings.isEmpty(value)) {
            for (PaymentMeanType type : values()) {
                if (type.mType.equalsIgnoreCase(value)) {
                    return type;
                }
            }
        }

        return UNKNOWN;
    }

    public String getType() {
        return mType;
    }

    @Override
    @JsonValue
    public String toString() {
        return mType;
    }
}
