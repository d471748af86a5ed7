package com.jaldatro.veon.sdk.finance.auto.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import static com.solvarel.common.Strings.isEmpty;

/**
 * Strategy kinds with their JSON string forms. Jackson reads them through fromValue and writes
 * them through toString, and unmatched text becomes UNKNOWN instead of failing.
 */
public enum StrategyType {

    THRESHOLD("THRESHOLD"),
    RECURRING("RECURRING"),
    SUBSCRIPTIONS("SUBSCRIPTIONS"),
    UNKNOWN("UNKNOWN");

    private final String mType;

    StrategyType(String type) {
        this.mType = type;
    }

    @JsonCreator
    public static StrategyType fromValue(String type) {
        if (!isEmpty(type)) {
            for (StrategyType e : StrategyType.values()) {
                // Matching ignores case, so "recurring" gives RECURRING. Null, empty or unknown
                // text such as "daily" falls through to UNKNOWN.
                if (e.mType.equalsIgnoreCase(type)) {
                    return e;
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
