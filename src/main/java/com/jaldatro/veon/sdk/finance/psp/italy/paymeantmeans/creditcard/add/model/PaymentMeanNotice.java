/*
 * Body of the payment-mean notice posted before a card is added, serialized as a single boolean
 * under the JSON key default; the store service always builds it with true.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentMeanNotice {

    private static final String JSON_DEFAULT = "default";

    @JsonProperty(JSON_DEFAULT)
    private final boolean mDefault;

    public PaymentMeanNotice(final boolean isDefault) {
        mDefault = isDefault;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof PaymentMeanNotice) {
                PaymentMeanNotice that = (PaymentMeanNotice)o;
                return mDefault == that.mDefault;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Only two hash values are possible, 1 for true and 0 for false, matching the single field
        // that equals compares.
        return mDefault ? 1 : 0;
    }
}
