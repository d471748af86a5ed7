/*
 * Holds the integer carried by the JSON key ConfirmRegistrationResult, which Jackson builds
 * through the annotated constructor.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON object, that is returned as a result of the card registration confirmation
 */
public class ConfirmRegistrationStatusResponse {

    private static final String JSON_CONFIRM_REGISTRATION_RESULT = "ConfirmRegistrationResult";

    @JsonProperty(JSON_CONFIRM_REGISTRATION_RESULT)
    private final int mResultCode;

    /**
     * The parameter is a primitive int, so under Jackson's default settings a reply without this
     * key gives 0 rather than null. A result of 0 therefore cannot be told apart from a missing
     * one.
     */
    @JsonCreator
    public ConfirmRegistrationStatusResponse(@JsonProperty(JSON_CONFIRM_REGISTRATION_RESULT) int resultCode){
        mResultCode = resultCode;
    }

    @Override
    public int hashCode() {
        return getResultCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConfirmRegistrationStatusResponse that = (ConfirmRegistrationStatusResponse) o;

        return getResultCode() == that.getResultCode();
    }

    public int getResultCode() {
        return mResultCode;
    }
}
