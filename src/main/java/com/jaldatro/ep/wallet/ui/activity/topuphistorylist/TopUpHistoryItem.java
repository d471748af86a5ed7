/*
 * Holds one top-up history record as read from JSON, with each field filled by Gson under the
 * SerializedName key declared at the top. Every field is final and set only by the constructor or
 * by deserialization. getDate returns a clone, so changing the returned Date leaves the stored one
 * untouched.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TopUpHistoryItem {
    /**
     * These constants feed the SerializedName annotations below, so changing a value changes which
     * JSON property fills the field.
     */
    private static final String JSON_PROPERTY_BONUS = "bonus";
    private static final String JSON_PROPERTY_LABEL = "label";
    private static final String JSON_PROPERTY_MSISDN = "msisdn";
    private static final String JSON_PROPERTY_AMOUNT = "amount";
    private static final String JSON_PROPERTY_DATE = "date";
    private static final String JSON_PROPERTY_CURRENCY = "currency";
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName(JSON_PROPERTY_BONUS)
    private final int mBonus;
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName(JSON_PROPERTY_LABEL)
    private final String mLabel;
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName(JSON_PROPERTY_MSISDN)
    private final String mMsisdn;
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName(JSON_PROPERTY_AMOUNT)
    private final double mAmount;
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName(JSON_PROPERTY_DATE)
    private final Date mDate;
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName(JSON_PROPERTY_CURRENCY)
    private final String mCurrency;


    TopUpHistoryItem(int bonus, String label, String msisdn, double amount, Date date, String currency) {
        mBonus = bonus;
        mLabel = label;
        mMsisdn = msisdn;
        mAmount = amount;
        mDate = date;
        mCurrency = currency;
    }

    public int getBonus() {
        return mBonus;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public double getAmount() {
        return mAmount;
    }

    public Date getDate() {
        // Each call allocates a new copy; the comparator calls this twice per comparison.
        return (Date) mDate.clone();
    }

    public String getCurrency() {
        return mCurrency;
    }
}
