/*
 * Market written to and read from JSON as its plain string through toValue and forValue. forValue
 * needs an exact, case-sensitive match and returns CONSUMER for any other input, including null.
 */
package com.solvarel.identity.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonValue;
import com.jaldatro.common.checks.Preconditions;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum  AssociationInfoMarket {

    CONSUMER("consumer"),
    CORPORATE("corporate");

    private final String mType;

    AssociationInfoMarket(String market) {
        this.mType = Preconditions.checkNotNull(market, "market");
    }

    @JsonCreator
    public static AssociationInfoMarket forValue(String value) {
        for (AssociationInfoMarket type : values()) {
            if (type.toValue().equals(value)) {
                return type;
            }
        }
        // For example, "Corporate" with a capital letter does not match "corporate", so it becomes
        // CONSUMER.
        return CONSUMER;
    }

    @JsonValue
    public String toValue() {
        return mType;
    }
}
