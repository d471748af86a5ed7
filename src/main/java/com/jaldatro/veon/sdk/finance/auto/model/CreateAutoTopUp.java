/*
 * Immutable request model for creating an auto top-up, pairing the chosen strategies with an
 * AmountRestriction. Unlike the response models beside it, it carries no JSON annotations, and
 * both values pass checkNotBlank when it is constructed.
 */
package com.jaldatro.veon.sdk.finance.auto.model;

import com.jaldatro.veon.sdk.finance.models.AmountRestriction;

import java.util.Collections;
import java.util.List;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class CreateAutoTopUp {

    private final List<AutoTopUpStrategy> mStrategyList;
    private final AmountRestriction mAmountRestriction;

    public CreateAutoTopUp(List<AutoTopUpStrategy> strategyList, AmountRestriction amountRestriction) {
        mStrategyList = checkNotBlank(strategyList, "strategyList");
        mAmountRestriction = checkNotBlank(amountRestriction, "amountRestriction");
    }

    public List<AutoTopUpStrategy> getStrategyList() {
        // Only the strategy list falls back to an empty list on null; getAmountRestriction returns
        // its field unchanged.
        return mStrategyList == null ? Collections.<AutoTopUpStrategy>emptyList() : mStrategyList;
    }

    public AmountRestriction getAmountRestriction() {
        return mAmountRestriction;
    }
}
