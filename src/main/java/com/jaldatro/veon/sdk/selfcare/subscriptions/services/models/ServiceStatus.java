/*
 * Maps a service's status between its JSON string and an enum constant. Reading matches the text
 * against each constant's wire value, ignoring case, and falls back to UNKNOWN. Writing emits the
 * lower-case wire value through toString.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.solvarel.common.Strings;

public enum ServiceStatus {
    EFFECTIVE("effective"),
    FORTHCOMING("forthcoming"),
    RECEDING("receding"),
    UNKNOWN("unknown");

    private final String mStatus;

    ServiceStatus(String status) {
        mStatus = status;
    }

    @JsonCreator
    public static ServiceStatus fromValue(String value) {
        // Empty input skips the loop. For example, "Effective" returns EFFECTIVE, while "paused"
        // matches nothing and returns UNKNOWN.
        if (!Strings.isEmpty(value)) {
            for (ServiceStatus serviceStatus : values()) {
                if (serviceStatus.mStatus.equalsIgnoreCase(value)) {
                    return serviceStatus;
                }
            }
        }

        return UNKNOWN;
    }

    public String getStatus() {
        return mStatus;
    }

    @Override
    @JsonValue
    public String toString() {
        // Serves as the JSON value, so a constant is written back as its lower-case wire string,
        // such as "receding".
        return mStatus;
    }

}
