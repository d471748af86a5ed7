package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Representation of Credit card expiration date that is used for request data loading.
 */
public class ExpirationDateRequest {

    /* Simple multiplier for hash code calculation. */
    private static final int HASH_MULTIPLIER = 31;

    /**
     * Month of expiration date.
     */
    @SerializedName("month")
    private int mMonth;

    /**
     * Year of expiration date.
     */
    @SerializedName("year")
    private int mYear;

    /**
     * Main constructor.
     * @param month Month of expiration date.
     * @param year Year of expiration date.
     */
    public ExpirationDateRequest(final int month, final int year) {
        mMonth = month;
        mYear = year;
    }

    /**
     * Constructor for parsing string into int values.
     * @param month Month of expiration date.
     * @param year Year of expiration date.
     */
    public ExpirationDateRequest(String month, String year) {
        // Integer.parseInt throws NumberFormatException on null, empty, blank or non-numeric text.
        // Leading zeros are accepted, so "07" gives 7.
        mMonth = Integer.parseInt(month);
        mYear = Integer.parseInt(year);
    }

    /**
     * Getter for mMonth field.
     * @return Value of mMonth field.
     */
    public int getMonth() {
        return mMonth;
    }

    /**
     * Setter for mMonth field.
     * @param month Value to set.
     */
    public void setMonth(final int month) {
        mMonth = month;
    }

    /**
     * Getter for mYear field.
     * @return Value of mYear field.
     */
    public int getYear() {
        return mYear;
    }

    /**
     * Setter for mYear field.
     * @param year Value to set.
     */
    public void setYear(final int year) {
        mYear = year;
    }

    @Override
    public boolean equals(final Object object) {
        boolean result = true;
        // A same-reference comparison is equal without checking fields.
        if (this != object) {
            // getClass is used rather than instanceof, so a subclass instance is never equal to
            // this class.
            if (object == null || getClass() != object.getClass()) {
                result = false;
            } else {
                ExpirationDateRequest that = (ExpirationDateRequest) object;

                if (mMonth != that.mMonth) {
                    result = false;
                } else {
                    if (mYear != that.mYear) {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // This agrees with equals, which compares month and year. For example, month 7 and year
        // 2025 give 31 * 7 + 2025 = 2242.
        int result = mMonth;
        result = HASH_MULTIPLIER * result + mYear;
        return result;
    }
}
