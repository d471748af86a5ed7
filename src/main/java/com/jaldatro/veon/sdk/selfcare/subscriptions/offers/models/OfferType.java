/*
 * Offer kind paired with its wire string; Jackson reads it through fromValue and writes it through
 * toString, so PRICE_PLAN is written as priceplan and LINE_INFO as lineInfo.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.solvarel.common.Strings;

public enum OfferType {
    PRICE_PLAN("priceplan"),
    SERVICE("service"),
    OPTION("option"),
    LINE_INFO("lineInfo"),
    UNKNOWN("unknown");

    private final String mType;

    OfferType(String type) {
        mType = type;
    }

    @JsonCreator
    public static OfferType fromValue(String value) {
        // Lookup is a case-insensitive scan of all constants, so "LineInfo" gives LINE_INFO; empty
        // or unrecognised text returns UNKNOWN instead of failing deserialisation.
        if (!Strings.isEmpty(value)) {
            for (OfferType type : OfferType.values()) {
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
