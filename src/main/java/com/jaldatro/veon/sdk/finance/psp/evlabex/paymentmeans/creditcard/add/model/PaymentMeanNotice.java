/*
 * Request body for the payment-means post, which Jackson serializes as a single "default" boolean.
 */
package com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentMeanNotice {

    private static final String JSON_DEFAULT = "default";

    @JsonProperty(JSON_DEFAULT)
    private final boolean mDefault;


    public PaymentMeanNotice(boolean isDefault) {
        mDefault = isDefault;
    }


    /**
     * Equality and the hash both depend only on that flag, with a hash of 1 for true and 0 for
     * false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaymentMeanNotice)) {
            return false;
        }

        PaymentMeanNotice that = (PaymentMeanNotice) o;

        return mDefault == that.mDefault;
    }

    @Override
    public int hashCode() {
        return (mDefault ? 1 : 0);
    }
}
