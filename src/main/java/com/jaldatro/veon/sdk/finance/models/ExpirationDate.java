/*
 * Holds a card expiration month and year as ints parsed from strings, with equality on both
 * values.
 */
package com.jaldatro.veon.sdk.finance.models;

import java.io.Serializable;

public class ExpirationDate implements Serializable {

    private static final long serialVersionUID = 1290322012341298957L;
    private static final int HASH_MULTIPLIER = 31;

    private final int mMonth;
    private final int mYear;

    public ExpirationDate(String month, String year) {
        // Integer.parseInt drops leading zeros, so "07" becomes 7, and it throws
        // NumberFormatException for text that is not a whole number.
        mMonth = Integer.parseInt(month);
        mYear = Integer.parseInt(year);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o)
            if (o == null || getClass() != o.getClass()) return false;
            else {
                ExpirationDate that = (ExpirationDate) o;
                return getMonth() == that.getMonth() && getYear() == that.getYear();
            }
        else return true;
    }

    @Override
    public int hashCode() {
        // Month times 31 plus year: month 3 and year 27 give 93 + 27 = 120. Equal objects share
        // month and year, so their hashes match.
        return HASH_MULTIPLIER * getMonth() + getYear();
    }

    public int getMonth() {
        return mMonth;
    }

    public int getYear() {
        return mYear;
    }

}
