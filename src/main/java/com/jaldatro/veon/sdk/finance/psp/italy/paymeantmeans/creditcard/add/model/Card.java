/*
 * Card section of the add-card request, written under the JSON keys pan, month, year, cvv2 and
 * holder. Every caller-supplied value is checked to be non-blank when the card is built. The
 * holder is always the constant HOLDER_NAME, so equals and hashCode compare only the four values
 * the caller passes in.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.psp.italy.utils.WindUtils;

import java.util.Calendar;

public final class Card {

    private static final int HASH_MULTIPLIER = 31;

    private static final String JSON_PAN = "pan";
    private static final String JSON_CVV = "cvv2";
    private static final String JSON_MONTH = "month";
    private static final String JSON_YEAR = "year";
    private static final String JSON_HOLDER_NAME = "holder";

    private static final String HOLDER_NAME = "Fake J. Doe";

    @JsonProperty(JSON_PAN)
    private final String mCardNumber;

    @JsonProperty(JSON_MONTH)
    private final String mMonth;

    @JsonProperty(JSON_YEAR)
    private final String mYear;

    @JsonProperty(JSON_CVV)
    private final String mSecurityCode;

    @JsonProperty(JSON_HOLDER_NAME)
    private final String mHolderName;

    public Card(final String cardNumber,
                final String month,
                final String year,
                final String securityCode) {
        mCardNumber = Preconditions.checkNotBlank(cardNumber, "cardNumber");
        // The month goes through WindUtils.formatMonthToString first, so the blank check applies
        // to the formatted value. The year below reads Calendar.getInstance() at construction, so
        // an input of 27 is stored as the first two characters of the current year followed by 27;
        // the year is therefore expected as its last two digits only.
        mMonth = Preconditions.checkNotBlank(WindUtils.formatMonthToString(month), "month");
        // prefix the given year with the first two digits of the current year
        mYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(0, 2) +
                Preconditions.checkNotBlank(year, "year");
        mSecurityCode = Preconditions.checkNotBlank(securityCode, "securityCode");
        mHolderName = HOLDER_NAME;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            // Card is final, so the getClass comparison accepts exactly the same objects that an
            // instanceof check would.
            if (o != null && getClass() == o.getClass()) {
                Card card = (Card)o;
                // Compares month, year, number and then security code, returning false at the
                // first mismatch; mHolderName is skipped because it holds the same constant in
                // every Card.
                if (mMonth != null ? !mMonth.equals(card.mMonth) : card.mMonth != null) {
                    return false;
                } else if (mYear != null ? !mYear.equals(card.mYear) : card.mYear != null) {
                    return false;
                } else if (mCardNumber != null ? !mCardNumber.equals(card.mCardNumber) : card.mCardNumber != null) {
                    return false;
                } else {
                    return mSecurityCode != null ? mSecurityCode.equals(card.mSecurityCode) : card.mSecurityCode == null;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds month, year, number and security code in that order with multiplier 31, matching
        // the fields equals checks, so equal cards hash alike.
        int result = mMonth != null ? mMonth.hashCode() : 0;
        result = HASH_MULTIPLIER * result + (mYear != null ? mYear.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (mCardNumber != null ? mCardNumber.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (mSecurityCode != null ? mSecurityCode.hashCode() : 0);
        return result;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getSecurityCode() {
        return mSecurityCode;
    }

    public String getHolderName() {
        return mHolderName;
    }

    public String getMonth() {
        return mMonth;
    }

    public String getYear() {
        return mYear;
    }
}
