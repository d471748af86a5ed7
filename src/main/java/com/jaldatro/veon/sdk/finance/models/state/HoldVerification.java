/*
 * TransactionState carrying a single int, with value-based equality, so two instances built from
 * the same number are equal and hash alike.
 */
package com.jaldatro.veon.sdk.finance.models.state;

import com.solvarel.common.Preconditions;

public final class HoldVerification implements TransactionState {

    private final int mMaxAttempts;

    public HoldVerification(int maxAttempts) {
        mMaxAttempts = Preconditions.checkNotBlank(maxAttempts, "mMaxAttempts");
    }

    @Override
    public int hashCode() {
        // The int is its own hash, e.g. HoldVerification(3) hashes to 3, which matches equals
        // comparing only this field.
        return mMaxAttempts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HoldVerification that = (HoldVerification) o;

        return mMaxAttempts == that.mMaxAttempts;
    }

    public int getMaxAttempts() {
        return mMaxAttempts;
    }
}
