/*
 * Immutable reply to a status update, whose transaction id, status text, amount and currency all
 * pass through checkNotBlank on construction. The status is kept as the raw string and is turned
 * into a TransactionStatus only when read, through findById. Currency is exposed but left out of
 * equals and hashCode, which compare the other three fields.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class UpdateStatusResponse {

    private static final int PRIME_NUMBER = 31;
    private static final String JSON_TRANSACTION_ID = "transactionId";
    private static final String JSON_STATUS = "status";
    private static final String JSON_AMOUNT = "amount";
    private static final String JSON_CURRENCY = "currency";


    @JsonProperty(JSON_TRANSACTION_ID)
    private final String mTransactionId;
    @JsonProperty(JSON_STATUS)
    private final String mStatus;
    @JsonProperty(JSON_AMOUNT)
    private final BigDecimal mAmount;
    @JsonProperty(JSON_CURRENCY)
    private final String mCurrency;

    @JsonCreator
    public UpdateStatusResponse(@JsonProperty(JSON_TRANSACTION_ID) final String transactionId,
                                @JsonProperty(JSON_STATUS) final String status,
                                @JsonProperty(JSON_AMOUNT) final BigDecimal amount,
                                @JsonProperty(JSON_CURRENCY) final String currency) {
        mTransactionId = checkNotBlank(transactionId, JSON_TRANSACTION_ID);
        mStatus = checkNotBlank(status, JSON_STATUS);
        mAmount = checkNotBlank(amount, JSON_AMOUNT);
        mCurrency = checkNotBlank(currency, JSON_CURRENCY);
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public TransactionStatus getStatus() {
        // Converted on every call; text outside the known values, such as "Pending", yields
        // UNKNOWN, while the raw string still takes part in equality, so two responses can both
        // report UNKNOWN yet be unequal.
        return TransactionStatus.findById(mStatus);
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (!(object instanceof UpdateStatusResponse)) return false;
        final UpdateStatusResponse response = (UpdateStatusResponse) object;
        // Currency is not compared, so responses differing only in currency are equal; hashCode
        // skips it as well, which keeps the two consistent.
        return !(mTransactionId != null ? !mTransactionId.equals(response.mTransactionId) :
                response.mTransactionId != null) &&
                !(mStatus != null ? !mStatus.equals(response.mStatus) : response.mStatus != null) &&
                !(mAmount != null ? !mAmount.equals(response.mAmount) : response.mAmount != null);
    }

    @Override
    public int hashCode() {
        int result = mTransactionId != null ? mTransactionId.hashCode() : 0;
        result = PRIME_NUMBER * result + (mStatus != null ? mStatus.hashCode() : 0);
        result = PRIME_NUMBER * result + (mAmount != null ? mAmount.hashCode() : 0);
        return result;
    }
}
