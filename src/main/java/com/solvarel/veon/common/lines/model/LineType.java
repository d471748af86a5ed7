/*
 * Maps line-type strings to a fixed set of constants for JSON. Reading matches any letter case and
 * falls back to UNKNOWN; writing always uses the lower-case string.
 */
package com.solvarel.veon.common.lines.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.solvarel.common.Strings;

/**
 * Line types.
 *
 */
public enum LineType {

    MOBILE("mobile"),
    INTERNET("internet"),
    LANDLINE("landline"),
    UNKNOWN("unknown");

    private final String mType;

    private LineType(final String type) {
        mType = type;
    }

    @JsonCreator
    public static LineType fromValue(String type) {
        // Empty input, and any value that matches no constant, both end at UNKNOWN. For example,
        // "Mobile" returns MOBILE and "fiber" returns UNKNOWN.
        if (!Strings.isEmpty(type)) {
            for (LineType value : values()) {
                if (value.mType.equalsIgnoreCase(type)) {
                    return value;
                }
            }
        }
        return UNKNOWN;
    }

    public String getType() {
        return mType;
    }

    /**
     * Serializes as the lower-case string, so fromValue reads it back to the same constant.
     */
    @JsonValue
    @Override
    public String toString() {
        return mType;
    }
}
