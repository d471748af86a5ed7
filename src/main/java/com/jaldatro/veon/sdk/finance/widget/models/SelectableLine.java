/*
 * Holds one phone line for the selection sheet: a fixed msisdn and new-number flag plus a mutable
 * selected flag, with equality and hashing over all three.
 */
package com.jaldatro.veon.sdk.finance.widget.models;

import com.solvarel.common.Preconditions;

public final class SelectableLine {
    private static final int PRIME_NUMBER = 31;

    private final String mMsisdn;

    private boolean mSelected;
    private final boolean mNewNumber;

    public SelectableLine(final String msisdn, final boolean selected, final boolean newNumber) {
        // The msisdn must pass Preconditions.checkNotBlank before it is stored.
        mMsisdn = Preconditions.checkNotBlank(msisdn, "msisdn");
        mSelected = selected;
        mNewNumber = newNumber;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(final boolean selected) {
        mSelected = selected;
    }

    public boolean isNewNumber() {
        return mNewNumber;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SelectableLine phoneLine = (SelectableLine) o;

        // The selected flag takes part, so the same line compares unequal to its earlier copy
        // after setSelected flips it.
        return mNewNumber == phoneLine.mNewNumber && mSelected == phoneLine.mSelected
                && !(mMsisdn != null ? !mMsisdn.equals(phoneLine.mMsisdn) : phoneLine.mMsisdn != null);
    }

    @Override
    public int hashCode() {
        int result = mMsisdn != null ? mMsisdn.hashCode() : 0;
        // Example: msisdn hash h, new number true and selected false give 31*(31*h+1)+0 =
        // 961*h+31.
        result = PRIME_NUMBER * result + (mNewNumber ? 1 : 0);
        result = PRIME_NUMBER * result + (mSelected ? 1 : 0);
        return result;
    }
}
