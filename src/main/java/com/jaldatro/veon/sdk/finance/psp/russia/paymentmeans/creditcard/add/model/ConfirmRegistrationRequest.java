/*
 * Carries one string, the sum to confirm, under the JSON key sumToConfirm; Jackson writes it from
 * the annotated field and reads it back through the annotated constructor, and equality and
 * hashing follow that single value.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON object, that is sent during confirmation of card registration
 */
public class ConfirmRegistrationRequest {

    /**
     * The field annotation and the constructor parameter share this key, so the name used for
     * writing and the name used for reading cannot drift apart.
     */
    private static final String JSON_SUMTOCONFIRM = "sumToConfirm";

    @JsonProperty(JSON_SUMTOCONFIRM)
    private final String mSumToConfirm;

    @JsonCreator
    public ConfirmRegistrationRequest(@JsonProperty(JSON_SUMTOCONFIRM) String sumToConfirm){
        mSumToConfirm = sumToConfirm;
    }

    public String getSumToConfirm() {
        return mSumToConfirm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConfirmRegistrationRequest that = (ConfirmRegistrationRequest) o;

        return mSumToConfirm != null ? mSumToConfirm.equals(that.mSumToConfirm) : that.mSumToConfirm == null;
    }

    @Override
    public int hashCode() {
        return mSumToConfirm != null ? mSumToConfirm.hashCode() : 0;
    }
}
