/*
 * Pairs a payment mean with the amount restrictions allowed for it, read from the keys type and
 * amounts.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

import java.util.Collections;
import java.util.List;

public final class PaymentRestriction {

    private static final String AMOUNTS = "amounts";
    private static final String TYPE = "type";
    @JsonProperty(AMOUNTS)
    private final List<MoneyAmountRestriction> mAmounts;
    @JsonProperty(TYPE)
    private final PaymentMeanType mType;

    @JsonCreator
    public PaymentRestriction(@JsonProperty(AMOUNTS) List<MoneyAmountRestriction> amounts,
                              @JsonProperty(TYPE) PaymentMeanType type) {
        // Both the type and the amounts list are checked by Preconditions.checkNotBlank before
        // being stored.
        mType = Preconditions.checkNotBlank(type, "id");
        mAmounts = Preconditions.checkNotBlank(amounts, AMOUNTS);
    }

    public List<MoneyAmountRestriction> getAmounts() {
        // Substitutes an empty list for null, so the transformers can hand the result straight to
        // Observable.from; its items are the subclass instances the deserializer built.
        return mAmounts == null ? Collections.<MoneyAmountRestriction>emptyList() : mAmounts;
    }

    public PaymentMeanType getType() {
        return mType;
    }

}
