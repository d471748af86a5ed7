/*
 * Maps the auto top-up scope strings CREATE, DELETE and UPDATE to constants for JSON, with UNKNOWN
 * as the fallback.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.solvarel.common.Strings;

public enum AutoTopupScopes {
    CREATE("CREATE"),
    DELETE("DELETE"),
    UPDATE("UPDATE"),
    UNKNOWN("UNKNOWN");

    private final String mType;

    AutoTopupScopes(String type) {
        mType = type;
    }

    @JsonCreator
    public static AutoTopupScopes fromValue(String value) {
        // Matching ignores case, so "update" yields UPDATE; text that Strings.isEmpty reports as
        // empty, or that matches no constant, yields UNKNOWN instead of failing.
        if (!Strings.isEmpty(value)) {
            for (AutoTopupScopes type : values()) {
                if (type.mType.equalsIgnoreCase(value)) {
                    return type;
                }
            }
        }

        return UNKNOWN;
    }

    public String getScope() {
        return mType;
    }

    @Override
    @JsonValue
    public String toString() {
        return mType;
    }

}
