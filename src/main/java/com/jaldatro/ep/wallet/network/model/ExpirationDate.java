package com.jaldatro.ep.wallet.network.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.jaldatro.ep.wallet.R;

/**
 * Model containing expiration date of credit card.
 */
public class ExpirationDate {

    /**
     * Value denoting 2000 year for correct processing of 21st century years.
     */
    private static final int YEAR_2000 = 2000;
    /**
     * Value denoting 12 months in a year.
     */
    private static final int MAX_MONTH = 12;
    /**
     * Value holding last 21st century year.
     */
    private static final int MAX_YEAR = 2100;
    /**
     * Value holding first 21st century year.
     */
    private static final int MIN_YEAR = 2000;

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
     * Constructor for Gson.
     */
    public ExpirationDate() {
        //No implementation is required.
    }

    /**
     * Constructor with fields.
     * @param monthParam Month of expiration date.
     * @param yearParam Year of expiration date.
     */
    public ExpirationDate(final int monthParam, final int yearParam) {
        // Values are stored unchecked. Range checks happen only when the date is formatted.
        mMonth = monthParam;
        mYear = yearParam;
    }

    /**
     * Setter for month.
     * @param monthParam Month to set.
     */
    public void setMonth(final int monthParam) {
        mMonth = monthParam;
    }

    /**
     * Setter for year.
     * @param yearParam Year to set.
     */
    public void setYear(final int yearParam) {
        mYear = yearParam;
    }

    /**
     * Method for converting expiration date month and year values
     * into text format for showing on the screen.
     *
     * @param context Context needed for accessing string resources.
     * @return String containing text format of expiration date,
     * ready to show on the screen.
     */
    String getFormattedExpiration(final Context context) {
        /* String for holding result expiration date. */
        String expirationDateString = "";

        /**
         * Check to get correct expiration date from context and month
         * and year within limits.
         */
        if (context != null && isMonthInLimit() && isYearInLimit()) {
            // The template gets the month and a two-digit year. For example, month 7 and year 2025
            // pass 7 and 25.
            expirationDateString = context.getResources()
                    .getString(R.string.credit_card_expiration_date_template,
                            mMonth, mYear - YEAR_2000);
        }

        // The result is an empty string when context is null or either value is out of range. That
        // includes a Gson-built instance whose JSON had no month or year, since both then stay 0.
        return expirationDateString;
    }

    /**
     * Method for checking if year is within limits.
     * @return True if year is within limits and false otherwise.
     */
    private boolean isYearInLimit() {
        // Both bounds are exclusive, so 2000 and 2100 are rejected. Only 2001 to 2099 pass, which
        // keeps the two-digit year between 1 and 99.
        return mYear > MIN_YEAR && mYear < MAX_YEAR;
    }

    /**
     * Method for checking if month is within limits.
     * @return True if month is within limits and false otherwise.
     */
    private boolean isMonthInLimit() {
        // Accepts 1 to 12. A month of 0 (unset) fails.
        return mMonth > 0 && mMonth <= MAX_MONTH;
    }

}
