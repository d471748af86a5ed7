/*
 * Immutable value for one verified PayPal result, which PayPalService.verifyPayPalStatus emits and
 * the presenter either hands to completeSingleTransaction or unpacks into
 * PayPalRecurringTransactionData. Transaction id, correlation id and status are checked at
 * construction; call id, token and payer id may be null. equals compares all six fields while
 * hashCode mixes only five, which still keeps equal objects at equal hashes.
 */
package com.jaldatro.veon.sdk.finance.transactions.paypal.model;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.TransactionStatus;

public final class PayPalStatus
{
    /**
     * 0x1f is 31, the multiplier applied between each field's hash below.
     */
    private static final int PRIME_NUMBER = 0x1f;

    private final String mTransactionId;

    private final String mCorrelationId;

    private final String mCallId;

    private final String mToken;

    private final String mPayerId;

    private final TransactionStatus mStatus;

    /**
     * The argument order puts payerId before token, the reverse of the field and getter order.
     */
    public PayPalStatus(String transactionId, String correlationId, String callId, String payerId, String token, TransactionStatus status)
    {
        // The Object cast selects the Object-typed checkNotBlank, and the result is cast back to
        // String.
        mTransactionId = (String) checkNotBlank((Object) transactionId, "transactionId");
        mCorrelationId = (String) checkNotBlank((Object) correlationId, "correlationId");
        mStatus = checkNotBlank(status, "status");
        mCallId = callId;
        mToken = token;
        mPayerId = payerId;
    }

    public final String getTransactionId()
    {
        return this.mTransactionId;
    }

    public final String getCorrelationId()
    {
        return this.mCorrelationId;
    }

    public final String getCallId()
    {
        return this.mCallId;
    }

    public final String getPayerId()
    {
        return this.mPayerId;
    }

    public final String getToken()
    {
        return this.mToken;
    }

    public final TransactionStatus getStatus()
    {
        return this.mStatus;
    }

    @Override
    public boolean equals(Object other)
    {
        // The same instance returns true before any field is read.
        if (this == other)
        {
            return true;
        }
        // instanceof also rejects null, and since the class is final no subclass can break
        // symmetry.
        if (!(other instanceof PayPalStatus))
        {
            return false;
        }
        PayPalStatus status = (PayPalStatus) other;
        // All fields, including the transaction id, are compared. Status is compared with ==.
        return this.mTransactionId.equals(status.mTransactionId)
                && (this.mCorrelationId != null ? this.mCorrelationId.equals(status.mCorrelationId) : status.mCorrelationId == null)
                && (this.mCallId != null ? this.mCallId.equals(status.mCallId) : status.mCallId == null)
                && (this.mPayerId != null ? this.mPayerId.equals(status.mPayerId) : status.mPayerId == null)
                && (this.mToken != null ? this.mToken.equals(status.mToken) : status.mToken == null)
                && this.mStatus == status.mStatus;
    }

    @Override
    public int hashCode()
    {
        // The transaction id is left out of the hash. Each null field counts as 0. For
        // example, with only correlation id and status hashes 1 and 2, the result is 1*31^4 + 2 =
        // 923523. Larger values wrap around in int arithmetic.
        int result = this.mCorrelationId != null ? this.mCorrelationId.hashCode() : 0;
        // Each step multiplies the running value by 31 before adding the next field, so swapping
        // two field values changes the hash.
        result = result * PRIME_NUMBER + (this.mCallId != null ? this.mCallId.hashCode() : 0);
        result = result * PRIME_NUMBER + (this.mPayerId != null ? this.mPayerId.hashCode() : 0);
        result = result * PRIME_NUMBER + (this.mToken != null ? this.mToken.hashCode() : 0);
        result = result * PRIME_NUMBER + (this.mStatus != null ? this.mStatus.hashCode() : 0);
        return result;
    }
}
