/*
 * Maps the delivery-type strings found in usage period JSON to enum constants, and writes each
 * constant back as its stored string.
 */
package com.solvarel.selfcare.usage.filter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.solvarel.common.Strings;

/**
 * Usage history specific information on Online/Email type.
 */

public enum DeliveryType {
    ONLINE("online"),
    EMAIL("email"),
    UNKNOWN("UNKNOWN");

    @NonNull
    private final String mType;

    DeliveryType(@NonNull final String type) {
        mType = type;
    }

    /**
     * Matching ignores case, so "EMAIL" and "email" both give EMAIL; an empty value, or one
     * matching no constant, gives UNKNOWN instead of an exception.
     */
    @JsonCreator
    public static DeliveryType fromValue(@Nullable String value) {
        if(!Strings.isEmpty(value)) {
            for (final DeliveryType type : values()) {
                if (type.mType.equalsIgnoreCase(value)) {
                    return type;
                }
            }
        }

        return UNKNOWN;
    }

    @NonNull
    public String getType() {
        return mType;
    }

    @JsonValue
    @NonNull
    @Override
    public String toString() {
        return mType;
    }
}
