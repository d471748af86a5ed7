/*
 * Maps bundle type strings to constants: fromValue matches case-insensitively when reading JSON,
 * and toString, marked @JsonValue, writes the same string back, so AIR_TIME round-trips as
 * "AIRTIME".
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.solvarel.common.Strings;

public enum ServiceType {
    AIR_TIME("AIRTIME"),
    DATA("DATA"),
    SMS("SMS"),
    UNLIMITED("UNLIMITED"),
    MONETARY("MONETARY"),
    THROUGHPUT("THROUGHPUT"),
    UNKNOWN("unknown");

    private final String mType;

    ServiceType(String type) {
        mType = type;
    }

    /**
     * For example "airtime" yields AIR_TIME; text that Strings.isEmpty reports empty, or that
     * matches no constant, yields UNKNOWN rather than an error.
     */
    @JsonCreator
    public static ServiceType fromValue(String type) {
        if (!Strings.isEmpty(type)) {
            for (ServiceType v : values()) {
                if (v.mType.equalsIgnoreCase(type)) {
                    return v;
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
