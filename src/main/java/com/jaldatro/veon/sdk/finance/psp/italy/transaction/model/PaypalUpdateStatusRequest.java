/*
 * Carries a status update for a transaction together with the identifiers returned by a PayPal
 * flow, written out through Jackson annotations on its private fields. The status itself is held
 * by UpdateStatusRequest, so the JSON holds the inherited "status" key beside the four keys
 * declared here. Equality and hashing first defer to the parent and then compare the local fields.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class PaypalUpdateStatusRequest extends UpdateStatusRequest {

    private static final int PRIME_NUMBER = 31;
    private static final String JSON_TRANSACTION_ID = "transactionId";
    private static final String JSON_CALL_ID = "callId";
    private static final String JSON_PAYER_ID = "payerId";
    private static final String JSON_TOKEN = "token";

    @JsonProperty(JSON_TRANSACTION_ID)
    private final String mTransactionId;
    @JsonProperty(JSON_CALL_ID)
    private final String mCallId;
    @JsonProperty(JSON_TOKEN)
    private final String mToken;
    @JsonProperty(JSON_PAYER_ID)
    private final String mPayerId;

    @JsonCreator
    public PaypalUpdateStatusRequest(TransactionStatus status,
                                     String transactionId,
                                     String payerId,
                                     String callId,
                                     String token) {
        super(status);
        // Only the transaction id goes through checkNotBlank; call id, token and payer id are
        // stored as given and may be null, which is why equals and hashCode test each of them for
        // null.
        mTransactionId = checkNotBlank(transactionId, JSON_TRANSACTION_ID);
        mCallId = callId;
        mToken = token;
        mPayerId = payerId;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getCallId() {
        return mCallId;
    }

    public String getPayerId() {
        return mPayerId;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaypalUpdateStatusRequest)) {
            return false;
        }
        // Deferring to the parent first means two requests with identical PayPal fields but
        // different status strings are unequal.
        if (!super.equals(obj)) {
            return false;
        }

        final PaypalUpdateStatusRequest that = (PaypalUpdateStatusRequest) obj;

        return !(mTransactionId != null ? !mTransactionId.equals(that.mTransactionId) : that.mTransactionId != null)
                && !(mCallId != null ? !mCallId.equals(that.mCallId) : that.mCallId != null)
                && !(mPayerId != null ? !mPayerId.equals(that.mPayerId) : that.mPayerId != null)
                && !(mToken != null ? !mToken.equals(that.mToken) : that.mToken != null);

    }

    @Override
    public int hashCode() {
        // Seeding with the parent's hash keeps hashCode consistent with equals, which also checks
        // the parent's status; each later field multiplies by 31 and adds its own hash, or 0 for
        // null.
        int result = super.hashCode();
        result = PRIME_NUMBER * result + (mTransactionId != null ? mTransactionId.hashCode() : 0);
        result = PRIME_NUMBER * result + (mCallId != null ? mCallId.hashCode() : 0);
        result = PRIME_NUMBER * result + (mPayerId != null ? mPayerId.hashCode() : 0);
        result = PRIME_NUMBER * result + (mToken != null ? mToken.hashCode() : 0);
        return result;
    }
}
