/*
 * Holds the integer under the JSON key ResultCode returned by a card registration, which Jackson
 * reads through the annotated constructor.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON object, that is returned as a result of the card registration
 */
public class RegisterStatusResponse {

    private static final String JSON_RESULT_CODE = "ResultCode";

    @JsonProperty(JSON_RESULT_CODE)
    private final int mResultCode;

    @JsonCreator
    public RegisterStatusResponse(@JsonProperty(JSON_RESULT_CODE) int resultCode){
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

        RegisterStatusResponse that = (RegisterStatusResponse) o;

        return getResultCode() == that.getResultCode();
    }

    public int getResultCode() {
        return mResultCode;
    }
}
