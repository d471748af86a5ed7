/*
 * Wraps a single payment id sent under the JSON key Id; Jackson writes it from the field and
 * rebuilds it through the constructor.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentIdRequest {

    private static final String JSON_ID = "Id";

    @JsonProperty(JSON_ID)
    private final String mId;

    @JsonCreator
    public PaymentIdRequest(@JsonProperty(JSON_ID) String paymentId) {
        mId = paymentId;
    }

    public String getId() {
        return mId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PaymentIdRequest that = (PaymentIdRequest) o;

        return mId != null ? mId.equals(that.mId) : that.mId == null;
    }

    @Override
    public int hashCode() {
        // The hash is the id's own String hash, so an id of "A" gives 65 and a null id gives 0.
        return mId != null ? mId.hashCode() : 0;
    }
}
