/*
 * Carries either one free-amount restriction or a list of fixed-amount restrictions, never both:
 * each constructor checks and fills one field and sets the other to null.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.solvarel.common.Preconditions;

import java.util.List;

public final class AmountRestriction {

    private final FreeMoneyAmountRestriction mFreeMoneyAmountRestriction;
    private final List<FixedMoneyAmountRestriction> mFixedMoneyAmountRestrictions;

    public AmountRestriction(FreeMoneyAmountRestriction freeMoneyAmountRestriction) {
        mFreeMoneyAmountRestriction = Preconditions.checkNotBlank(freeMoneyAmountRestriction, "freeMoneyAmountRestriction");
        mFixedMoneyAmountRestrictions = null;
    }

    public AmountRestriction(List<FixedMoneyAmountRestriction> fixedMoneyAmountRestrictions) {
        mFreeMoneyAmountRestriction = null;
        mFixedMoneyAmountRestrictions = Preconditions.checkNotBlank(fixedMoneyAmountRestrictions, "fixedMoneyAmountRestrictions");
    }

    /**
     * Returns null when this object was built from a list of fixed amounts.
     */
    public FreeMoneyAmountRestriction getFreeMoneyAmount() {
        return mFreeMoneyAmountRestriction;
    }

    /**
     * Returns null when this object was built from a free-amount restriction.
     */
    public List<FixedMoneyAmountRestriction> getFixedMoneyAmountRestrictions() {
        return mFixedMoneyAmountRestrictions;
    }

}
