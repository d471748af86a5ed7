/*
 * Maps amount type strings to constants that decide which restriction subclass is built, with
 * UNKNOWN as the fallback.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.solvarel.common.Strings;

public enum MoneyAmountType {
    FREE_AMOUNT("FREE_AMOUNT"),
    FIXED_AMOUNT("FIXED_AMOUNT"),
    UNKNOWN("UNKNOWN");

    private final String mType;

    MoneyAmountType(String type) {
        mType = type;
    }

    @JsonCreator
    public static MoneyAmountType fromValue(String value) {
        // Case is ignored, so "fixed_amount" yields FIXED_AMOUNT; empty or unmatched text yields
        // UNKNOWN, which the deserializer logs and turns into null.
        if (!Strings.isEmpty(value)) {
            for (MoneyAmountType type : values()) {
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
