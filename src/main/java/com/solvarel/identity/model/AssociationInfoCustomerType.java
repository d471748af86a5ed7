/*
 * Customer type written to and read from JSON as its plain string through toValue and forValue.
 * forValue compares each constant's text exactly, with case mattering, and returns PREPAID for
 * anything unmatched, so parsing never fails on an unknown type.
 */
package com.solvarel.identity.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonValue;
import com.jaldatro.common.checks.Preconditions;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum AssociationInfoCustomerType {

    PREPAID("prepaid"),
    POSTPAID("postpaid"),
    FIX("fix");

    private final String mType;

    AssociationInfoCustomerType(String customerType) {
        this.mType = Preconditions.checkNotNull(customerType, "customerType");
    }

    @JsonCreator
    public static AssociationInfoCustomerType forValue(String value) {
        for (AssociationInfoCustomerType type : values()) {
            if (type.toValue().equals(value)) {
                return type;
            }
        }
        // For example, "business", "Prepaid" or null all become PREPAID, and they cannot be told
        // apart from a real "prepaid".
        return PREPAID;
    }

    @JsonValue
    public String toValue() {
        return mType;
    }
}
