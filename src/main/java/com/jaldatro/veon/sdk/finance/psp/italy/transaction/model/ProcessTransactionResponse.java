/*
 * Immutable result of processing a transaction, holding the target and source numbers, the status
 * text, the transaction id and the amount. Every constructor argument passes through
 * checkNotBlank. Jackson writes the fields under their annotated keys, so "msisdnToRecharge" maps
 * to the target and "msisdn" to the source. The status stays a raw string here rather than a
 * TransactionStatus. equals and hashCode cover all five fields in the same order.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class ProcessTransactionResponse {

    private static final int PRIME_NUMBER = 31;
    /**
     * Uses the same "msisdnToRecharge" key as ProcessTransactionRequest, so the number to recharge
     * has one name in both the request and the response JSON.
     */
    private static final String JSON_MSISDN_TARGET = "msisdnToRecharge";
    private static final String JSON_AMOUNT = "amount";
    private static final String JSON_TRANSACTION_ID = "transactionId";
    private static final String JSON_STATUS = "status";
    private static final String JSON_MSISDN_SOURCE = "msisdn";

    @JsonProperty(JSON_MSISDN_TARGET)
    private final String mTargetMsisdn;
    @JsonProperty(JSON_MSISDN_SOURCE)
    private final String mSourceMsisdn;
    @JsonProperty(JSON_STATUS)
    private final String mStatus;
    @JsonProperty(JSON_TRANSACTION_ID)
    private final String mTransactionId;
    @JsonProperty(JSON_AMOUNT)
    private final BigDecimal mAmount;

    public ProcessTransactionResponse(@JsonProperty(JSON_MSISDN_TARGET) final String targetMsisdn,
        @JsonProperty(JSON_MSISDN_SOURCE) final String sourceMsisdn,
        @JsonProperty(JSON_STATUS) final String status,
        @JsonProperty(JSON_TRANSACTION_ID) final String transactionId,
        @JsonProperty(JSON_AMOUNT) final BigDecimal amount) {

        // The names given to checkNotBlank are the Java names rather than the JSON keys, for
        // example targetMsisdn rather than msisdnToRecharge.
        mTargetMsisdn = checkNotBlank(targetMsisdn, "targetMsisdn");
        mSourceMsisdn = checkNotBlank(sourceMsisdn, "sourceMsisdn");
        mStatus = checkNotBlank(status, "status");
        mTransactionId = checkNotBlank(transactionId, "transactionId");
        // Amount is a BigDecimal, so equality and hashing are scale-sensitive: 5.0 and 5.00 give
        // unequal responses with different hash codes.
        mAmount = checkNotBlank(amount, "amount");
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getTargetMsisdn() {
        return mTargetMsisdn;
    }

    public String getSourceMsisdn() {
        return mSourceMsisdn;
    }

    public String getStatus() {
        return mStatus;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (!(object instanceof ProcessTransactionResponse)) return false;
        final ProcessTransactionResponse response = (ProcessTransactionResponse) object;

        return !(mTargetMsisdn != null ? !mTargetMsisdn.equals(response.mTargetMsisdn) :
                response.mTargetMsisdn != null) &&
                !(mSourceMsisdn != null ? !mSourceMsisdn.equals(response.mSourceMsisdn) :
                        response.mSourceMsisdn != null) &&
                !(mStatus != null ? !mStatus.equals(response.mStatus) : response.mStatus != null) &&
                !(mTransactionId != null ? !mTransactionId.equals(response.mTransactionId) :
                        response.mTransactionId != null) &&
                !(mAmount != null ? !mAmount.equals(response.mAmount) : response.mAmount != null);
    }

    @Override
    public int hashCode() {
        // The hash starts from the target number and multiplies by 31 before adding each of the
        // four remaining fields, so target hash 1 with the other four at 0 yields 31^4 = 923521.
        int result = mTargetMsisdn != null ? mTargetMsisdn.hashCode() : 0;
        result = PRIME_NUMBER * result + (mSourceMsisdn != null ? mSourceMsisdn.hashCode() : 0);
        result = PRIME_NUMBER * result + (mStatus != null ? mStatus.hashCode() : 0);
        result = PRIME_NUMBER * result + (mTransactionId != null ? mTransactionId.hashCode() : 0);
        result = PRIME_NUMBER * result + (mAmount != null ? mAmount.hashCode() : 0);
        return result;
    }

}
