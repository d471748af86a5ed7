/*
 * Stored payment mean from the backend. Its option type is derived from the mean type, and an
 * optional "yyyy-MM" expiry is split into year and month. Equality is keyed on the payment mean id
 * first, then label, then issuer.
 */
package com.jaldatro.veon.sdk.finance.psp.model;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.models.PaymentMeanType;

import java.util.regex.Pattern;

public final class SavedPaymentMean extends PaymentOption {

    public static final int PRIME_NUMBER = 31;
    /**
     * Accepts years 2000 to 2099 with months 01 to 12, for example "2024-07".
     */
    private static final String DATE_PATTERN = "[2][0][0-9][0-9][\\-](0[1-9]|1[012])";
    private static final String DATE_SPLITTER = "-";
    /**
     * Index names for the two parts of a split expiry date.
     */
    private static final int ZERO = 0;
    private static final int EXPLODED_EXPIRY_DATE = 2;
    private final String mPaymeantMeanId;
    private final PaymentMeanType mMeanType;
    /**
     * Shadows the label held by PaymentOption and is returned by the getLabel override; the super
     * constructor has already rejected a null label.
     */
    private final String mLabel;
    private final String mIssuer;
    private final boolean mIsDefault;
    private static final Pattern PATTERN = Pattern.compile(DATE_PATTERN);
    /**
     * Not final, because parseExpirationDate sets them after construction. Both stay null when the
     * date is missing or does not match the pattern.
     */
    private String mExpirationYear;
    private String mExpirationMonth;

    public SavedPaymentMean(String paymeantMeanId,
                            String label,
                            PaymentMeanType meanType,
                            String issuer,
                            String expirationDate,
                            boolean isDefault) {
        super(label);
        this.mPaymeantMeanId = Preconditions.checkNotNull(paymeantMeanId, "paymeantMeanId");
        this.mMeanType = Preconditions.checkNotNull(meanType, "meanType");
        this.mLabel = label;
        this.mIssuer = issuer;
        this.mIsDefault = isDefault;
        parseExpirationDate(expirationDate);
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public String getPaymentMeanId() {
        return mPaymeantMeanId;
    }

    @Override
    public PaymentOptionType getType() {
        return getPaymentOptionType(mMeanType);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public String getIssuer() {
        return mIssuer;
    }

    public String getExpirationYear() {
        return mExpirationYear;
    }

    public String getExpirationMonth() {
        return mExpirationMonth;
    }

    /**
     * When this id is non-null, only ids are compared and label and issuer are ignored. Label is
     * compared only when both ids are null, and issuer only when both ids and both labels are
     * null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SavedPaymentMean that = (SavedPaymentMean) o;

        if (mPaymeantMeanId != null) {
            return mPaymeantMeanId.equals(that.mPaymeantMeanId);
        } else if (that.mPaymeantMeanId != null) {
            return false;
        } else {
            if (mLabel != null) return mLabel.equals(that.mLabel);
            if (that.mLabel != null) return false;
            return !(mIssuer != null ? !mIssuer.equals(that.mIssuer) : that.mIssuer != null);
        }
    }

    @Override
    public int hashCode() {
        // Stops at the first non-null key, matching the order equals uses, so equal objects always
        // produce equal hashes.
        int result = mPaymeantMeanId != null ? mPaymeantMeanId.hashCode() : 0;
        if (mPaymeantMeanId != null) return result;
        result = PRIME_NUMBER * result + (mLabel != null ? mLabel.hashCode() : 0);
        if (mLabel != null) return result;
        result = PRIME_NUMBER * result + (mIssuer != null ? mIssuer.hashCode() : 0);
        return result;
    }

    /**
     * Maps the known mean types to their saved counterparts; any other constant becomes OTHER, and
     * a null type throws.
     */
    private PaymentOptionType getPaymentOptionType(PaymentMeanType meanType) {
        switch (Preconditions.checkNotNull(meanType, "meanType")) {
            case PAYMENT_CARD:
                return PaymentOptionType.SAVED_PAYMENT_CARD;
            case PAYPAL:
                return PaymentOptionType.SAVED_PAYPAL;
            case WALLET:
                return PaymentOptionType.SAVED_WALLET;
            default:
                return PaymentOptionType.OTHER;
        }
    }

    // Expects an expiration date in the form yyyy-MM
    private void parseExpirationDate(String expirationDate) {
        // The whole string must match. "2024-07" gives year "2024" and month "07", while "2024-7"
        // or "1999-12" leave both fields null.
        if (expirationDate != null && PATTERN.matcher(expirationDate).matches()) {
            String[] split = expirationDate.split(DATE_SPLITTER);
            // The pattern allows exactly one hyphen, so a matched date always splits into two
            // parts.
            if (split.length == EXPLODED_EXPIRY_DATE) {
                mExpirationYear = split[ZERO];
                mExpirationMonth = split[ZERO + 1];
            }
        }

    }
}
