/*
 * Holds the payment restrictions found under the paymentRestrictions key, the kind of list the
 * amount transformers take.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

import java.util.Collections;
import java.util.List;

public final class TopUpInfo {

    private static final String PAYMENT_RESTRICTIONS = "paymentRestrictions";
    @JsonProperty(PAYMENT_RESTRICTIONS)
    private final List<PaymentRestriction> mPaymentRestrictionList;

    public TopUpInfo(@JsonProperty(PAYMENT_RESTRICTIONS) List<PaymentRestriction> paymentRestrictionList) {
        mPaymentRestrictionList = Preconditions.checkNotBlank(paymentRestrictionList, PAYMENT_RESTRICTIONS);
    }

    public List<PaymentRestriction> getPaymentRestrictionList() {
        // Returns an empty list in place of null and otherwise the stored list itself, not a copy.
        return mPaymentRestrictionList == null ? Collections.<PaymentRestriction>emptyList() : mPaymentRestrictionList;
    }
}
