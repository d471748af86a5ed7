/*
 * Models an error body with an integer code under ErrorCode and a text under Description, which
 * Jackson reads through the annotated constructor. Two instances are equal only when both values
 * match.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ErrorResponse {
    public static final int ERROR_CODE_11 = 11;

    private static final int PRIME_NUMBER = 31;
    private static final String JSON_ERROR_CODE = "ErrorCode";
    private static final String JSON_DESCRIPTION = "Description";

    @JsonProperty(JSON_ERROR_CODE)
    private final int mErrorCode;

    @JsonProperty(JSON_DESCRIPTION)
    private final String mDescription;

    @JsonCreator
    public ErrorResponse(@JsonProperty(JSON_ERROR_CODE)int errorCode,
                         @JsonProperty(JSON_DESCRIPTION)String description){
        mErrorCode = errorCode;
        mDescription = description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ErrorResponse that = (ErrorResponse) o;

        if (mErrorCode != that.mErrorCode) {
            return false;
        }
        // A null description equals only another null description.
        return mDescription != null ? mDescription.equals(that.mDescription) : that.mDescription == null;
    }

    @Override
    public int hashCode() {
        // This is a 31-based combination of the same two fields that equals checks. For example,
        // code 11 with a null description hashes to 31 * 11 + 0 = 341, and equal objects always
        // give equal hashes.
        int result = mErrorCode;
        result = PRIME_NUMBER * result + (mDescription != null ? mDescription.hashCode() : 0);
        return result;
    }
}
