/*
 * TransactionState carrying a single int amount, with equality and hashing based on that value
 * alone.
 */
package com.jaldatro.veon.sdk.finance.models.state;

import com.solvarel.common.Preconditions;

public final class TestPaymentConfirmation implements TransactionState {

    private final int mAmount;

    public TestPaymentConfirmation(int amount) {
        mAmount = Preconditions.checkNotBlank(amount, "mAmount");
    }

    @Override
    public int hashCode() {
        // The amount is its own hash, e.g. TestPaymentConfirmation(500) hashes to 500, which is
        // consistent with equals comparing only mAmount.
        return mAmount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TestPaymentConfirmation that = (TestPaymentConfirmation) o;

        return mAmount == that.mAmount;
    }

    public int getAmount() {
        return mAmount;
    }
}
