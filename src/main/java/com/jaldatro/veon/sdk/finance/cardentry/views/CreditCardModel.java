/*
 * Immutable value holding a card's type, number, CVV and expiry month and year. The package
 * constructor builds one only from a RawCreditCard that reports valid and takes its formatted
 * number, while the public constructor takes the parts directly through checkNotNull. Equality and
 * hashing cover all five fields, which lets the presenter's distinctUntilChanged drop a rebuilt
 * card equal to the last one.
 */
package com.jaldatro.veon.sdk.finance.cardentry.views;

import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.veon.sdk.finance.cardentry.formatter.CreditCardFormatter;
import com.jaldatro.veon.sdk.finance.cardentry.internal.model.RawCreditCard;
import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

public final class CreditCardModel {

    /**
     * Odd multiplier used to fold the field hashes together.
     */
    private static final int HASH_MULTIPLIER = 31;

    private final CardType mCardType;
    private final String mCardNumber;
    private final String mCvv;
    private final String mExpiryMonth;
    private final String mExpiryYear;

    /**
     * Constructor
     *
     * @param rawCreditCard RawCreditCard
     */
    /*package*/
    CreditCardModel(final RawCreditCard rawCreditCard) {
        // The presenter builds a model only after isValid returns true, so this check holds there;
        // other callers must check first.
        Preconditions.checkArgument(rawCreditCard.isValid(), "You should create CreditCard only from valid RawCreditCard");
        mCardType = rawCreditCard.getCardType();
        // The formatted number is stored, so getCardNumber and getLast4Digits work on that form,
        // not on raw digits.
        mCardNumber = rawCreditCard.getFormattedCardNumber();
        mCvv = rawCreditCard.getCvv();
        mExpiryMonth = rawCreditCard.getExpireMonth();
        mExpiryYear = rawCreditCard.getExpireYear();
    }

    /**
     * Constructor
     *
     * @param cardType    CardType
     * @param cardNumber  card Number
     * @param cvv         CVV (card validation value)
     * @param expiryMonth Expiration date Month
     * @param expiryYear  Expiration date Year
     */
    @SuppressWarnings("UnusedDeclaration")
    public CreditCardModel(final CardType cardType,
                           final String cardNumber,
                           final String cvv,
                           final String expiryMonth,
                           final String expiryYear) {

        // Unlike the package constructor, no validity check runs here; each part passes only
        // through checkNotNull.
        mCardType = Preconditions.checkNotNull(cardType);
        mCardNumber = Preconditions.checkNotNull(cardNumber);
        mCvv = Preconditions.checkNotNull(cvv);
        mExpiryMonth = Preconditions.checkNotNull(expiryMonth);
        mExpiryYear = Preconditions.checkNotNull(expiryYear);
    }

    public CardType getCardType() {
        return mCardType;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    /**
     * Derived on each call from the stored number through the formatter, never cached.
     */
    public String getLast4Digits() {
        return CreditCardFormatter.formatLastFourDigits(mCardNumber);
    }

    public String getCvv() {
        return mCvv;
    }

    public String getExpiryMonth() {
        return mExpiryMonth;
    }

    public String getExpiryYear() {
        return mExpiryYear;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CreditCardModel that = (CreditCardModel) o;

        // Card types are compared with ==, which is exact for enum constants; each string is
        // compared null-safely.
        return mCardType == that.mCardType
                && !(mCardNumber != null ? !mCardNumber.equals(that.mCardNumber) : that.mCardNumber != null)
                && !(mCvv != null ? !mCvv.equals(that.mCvv) : that.mCvv != null)
                && !(mExpiryMonth != null ? !mExpiryMonth.equals(that.mExpiryMonth) : that.mExpiryMonth != null)
                && !(mExpiryYear != null ? !mExpiryYear.equals(that.mExpiryYear) : that.mExpiryYear != null);
    }

    @Override
    public int hashCode() {
        // Folds the five hashes as ((((type*31 + number)*31 + cvv)*31 + month)*31 + year),
        // wrapping on int overflow. With type hash 1 and all others 0, result runs 31, 961, 29791,
        // 923521, then stays 923521.
        int result = (mCardType != null ? mCardType.hashCode() : 0) * HASH_MULTIPLIER;
        result = (result + (mCardNumber != null ? mCardNumber.hashCode() : 0)) * HASH_MULTIPLIER;
        result = (result + (mCvv != null ? mCvv.hashCode() : 0)) * HASH_MULTIPLIER;
        result = (result + (mExpiryMonth != null ? mExpiryMonth.hashCode() : 0)) * HASH_MULTIPLIER;
        result = result + (mExpiryYear != null ? mExpiryYear.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CreditCardModel{" +
                "mCardType=" + mCardType +
                ", mCardNumber='" + mCardNumber + '\'' +
                ", mCvv='" + mCvv + '\'' +
                ", mExpiryMonth='" + mExpiryMonth + '\'' +
                ", mExpiryYear='" + mExpiryYear + '\'' +
                '}';
    }
}
