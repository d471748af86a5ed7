/*
 * Maps the JSON response of a one-off top-up to a transaction id, currency and amount, which
 * TransactionServiceImpl turns into a PaymentSuccessful. Currency and amount pass through
 * checkNotBlank, while the transaction id is stored as given and may be null. Equality and hash
 * code cover all three fields.
 */
package com.jaldatro.veon.sdk.finance.transactions.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

import java.math.BigDecimal;

public class PostSingleTopUpResponse {

    private static final String TRANSACTION_ID = "transactionId";
    private static final String CURRENCY = "currency";
    private static final String AMOUNT = "amount";
    private static final int HASH_MULTIPLIER = 31;

    @JsonProperty(TRANSACTION_ID) private final String mTransactionId;
    @JsonProperty(CURRENCY) private final String mCurrency;
    /**
     * BigDecimal keeps the amount as an exact decimal rather than a binary floating-point value.
     */
    @JsonProperty(AMOUNT) private final BigDecimal mAmount;

    public PostSingleTopUpResponse(@JsonProperty(TRANSACTION_ID) String transactionId,
                                   @JsonProperty(CURRENCY) String currency,
                                   @JsonProperty(AMOUNT) BigDecimal amount) {
        mTransactionId = transactionId;
        mCurrency = Preconditions.checkNotBlank(currency, CURRENCY);
        mAmount = Preconditions.checkNotBlank(amount, AMOUNT);
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can compare equal, unlike
        // PostPayPalAutoTopupResponse's exact-class check.
        if (!(o instanceof PostSingleTopUpResponse)) return false;

        PostSingleTopUpResponse that = (PostSingleTopUpResponse) o;

        if (mTransactionId != null
                ? !mTransactionId.equals(that.mTransactionId)
                : that.mTransactionId != null) return false;
        if (mCurrency != null
                ? !mCurrency.equals(that.mCurrency)
                : that.mCurrency != null) return false;
        // BigDecimal.equals also compares scale, so amounts of 10.0 and 10.00 make two responses
        // unequal.
        return !(mAmount != null
                ? !mAmount.equals(that.mAmount) : that.mAmount != null);

    }

    @Override
    public int hashCode() {
        // Folds the three field hashes with 31 in the order id, currency, amount; null fields
        // count as 0, matching equals.
        int result = mTransactionId != null ? mTransactionId.hashCode() : 0;
        result = HASH_MULTIPLIER * result + (mCurrency != null ? mCurrency.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (mAmount != null ? mAmount.hashCode() : 0);
        return result;
    }
}
