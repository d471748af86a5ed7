/*
 * Association state written to and read from JSON as its plain string. forValue matches each
 * constant's text exactly, with case mattering, and treats anything else, including null, as
 * ASSOCIATION_NOT_POSSIBLE.
 */
package com.solvarel.identity.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonValue;
import com.jaldatro.common.checks.Preconditions;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum AssociationStatus {

    ASSOCIATION_DONE("AssociationDone"),
    ASSOCIATION_IS_POSSIBLE("AssociationIsPossible"),
    ASSOCIATION_NOT_POSSIBLE("AssociationNotPossible");

    private final String mAssociationStatus;

    AssociationStatus(String associationStatus) {
        this.mAssociationStatus = Preconditions.checkNotNull(associationStatus, "associationStatus");
    }

    @JsonCreator
    public static AssociationStatus forValue(String value) {
        for (AssociationStatus type : values()) {
            if (type.toValue().equals(value)) {
                return type;
            }
        }
        // AssociationServiceImpl relies on this default when the request fails or the body lacks a
        // known status. For example, lowercase "associationdone" yields ASSOCIATION_NOT_POSSIBLE.
        return ASSOCIATION_NOT_POSSIBLE;
    }

    @JsonValue
    public String toValue() {
        return mAssociationStatus;
    }
}
