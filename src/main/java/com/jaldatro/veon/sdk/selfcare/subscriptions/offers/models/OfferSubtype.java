/*
 * Offer subtype paired with its wire string; Jackson reads it through fromValue and writes it
 * through toString, so values round-trip as the strings TopUp and unknown.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.solvarel.common.Strings;

public enum OfferSubtype {
    TOP_UP("TopUp"),
    UNKNOWN("unknown");

    private final String mType;

    OfferSubtype(String type) {
        mType = type;
    }

    @JsonCreator
    public static OfferSubtype fromValue(String value) {
        // Matching ignores case, so "topup" or "TOPUP" gives TOP_UP; empty or unmatched input
        // gives UNKNOWN rather than an exception.
        if (!Strings.isEmpty(value)) {
            for (OfferSubtype type : OfferSubtype.values()) {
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

    @JsonValue
    @Override
    public String toString() {
        return mType;
    }
}
