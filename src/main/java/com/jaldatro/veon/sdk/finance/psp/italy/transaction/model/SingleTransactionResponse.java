/*
 * Wraps the Metadata block returned for a single transaction; the outer object only checks and
 * exposes it, and its equality and hash are exactly those of the Metadata. Metadata carries the
 * amount, an IP address, a signature, a correlation id and a timestamp, and each of these except
 * the IP address passes through checkNotBlank. Several Java names differ from their JSON keys: the
 * hash is read from "signature" and the request id from "correlationId".
 */
package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.finance.psp.model.Amount;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class SingleTransactionResponse {

    private static final int PRIME_NUMBER = 31;
    private static final String JSON_METADATA = "metadata";

    @JsonProperty(JSON_METADATA)
    private final Metadata mMetadata;

    public SingleTransactionResponse(@JsonProperty(JSON_METADATA) final Metadata metadata) {
        mMetadata = checkNotBlank(metadata, JSON_METADATA);
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (!(object instanceof SingleTransactionResponse)) return false;
        final SingleTransactionResponse response = (SingleTransactionResponse) object;
        return mMetadata != null ? mMetadata.equals(response.mMetadata) : response.mMetadata == null;
    }

    @Override
    public int hashCode() {
        // Returns Metadata's hash unchanged, which keeps it consistent with the delegating equals.
        return mMetadata != null ? mMetadata.hashCode() : 0;
    }

    /**
     * Nested value type for the "metadata" object; as a static nested class it reads the outer
     * class's PRIME_NUMBER in its hashCode.
     */
    public static final class Metadata {

        private static final String JSON_IP = "ip";
        /**
         * The JSON "signature" value is held as mHash and exposed through getHash.
         */
        private static final String JSON_HASH = "signature";
        private static final String JSON_AMOUNT = "amount";
        /**
         * The JSON "correlationId" value is held as mRequestId; checkNotBlank is given the Java
         * name "requestId".
         */
        private static final String JSON_REQUEST_ID = "correlationId";
        private static final String JSON_TIMESTAMP = "timestamp";


        @JsonProperty(JSON_AMOUNT)
        private final Amount mAmount;
        @JsonProperty(JSON_IP)
        private final String mIpAddress;
        @JsonProperty(JSON_HASH)
        private final String mHash;
        @JsonProperty(JSON_REQUEST_ID)
        private final String mRequestId;
        @JsonProperty(JSON_TIMESTAMP)
        private final String mTimestamp;

        public Metadata(@JsonProperty(JSON_AMOUNT) final Amount amount,
                        @JsonProperty(JSON_IP) final String ipAddress,
                        @JsonProperty(JSON_HASH) final String hash,
                        @JsonProperty(JSON_REQUEST_ID) final String requestId,
                        @JsonProperty(JSON_TIMESTAMP) final String timestamp) {
            mAmount = checkNotBlank(amount, JSON_AMOUNT);
            // The IP address is the one field stored without a check, so getIpAddress may return
            // null and equals treats two null addresses as equal.
            mIpAddress = ipAddress;
            mHash = checkNotBlank(hash, "hash");
            mRequestId = checkNotBlank(requestId, "requestId");
            mTimestamp = checkNotBlank(timestamp, JSON_TIMESTAMP);
        }

        @Override
        public boolean equals(final Object object) {
            if (this == object) return true;
            if (!(object instanceof Metadata)) return false;
            final Metadata metadata = (Metadata) object;
            // Each field uses the null-safe pattern: both null counts as equal, one null as
            // unequal, and otherwise the field's equals decides; all five must match.
            return !(mAmount != null ? !mAmount.equals(metadata.mAmount) : metadata.mAmount != null) &&
                    !(mIpAddress != null ? !mIpAddress.equals(metadata.mIpAddress) :
                            metadata.mIpAddress != null) &&
                    !(mHash != null ? !mHash.equals(metadata.mHash) : metadata.mHash != null) &&
                    !(mRequestId != null ? !mRequestId.equals(metadata.mRequestId) :
                            metadata.mRequestId != null) &&
                    !(mTimestamp != null ? !mTimestamp.equals(metadata.mTimestamp) :
                            metadata.mTimestamp != null);
        }

        @Override
        public int hashCode() {
            // Fields are folded in declaration order; with the IP address null, its step adds 0
            // and the result is 31^4 times the amount hash plus 31^2 times the signature hash plus
            // 31 times the request id hash plus the timestamp hash.
            int result = mAmount != null ? mAmount.hashCode() : 0;
            result = PRIME_NUMBER * result + (mIpAddress != null ? mIpAddress.hashCode() : 0);
            result = PRIME_NUMBER * result + (mHash != null ? mHash.hashCode() : 0);
            result = PRIME_NUMBER * result + (mRequestId != null ? mRequestId.hashCode() : 0);
            result = PRIME_NUMBER * result + (mTimestamp != null ? mTimestamp.hashCode() : 0);
            return result;
        }

        public Amount getAmount() {
            return mAmount;
        }

        public String getIpAddress() {
            return mIpAddress;
        }

        public String getHash() {
            return mHash;
        }

        public String getRequestId() {
            return mRequestId;
        }

        public String getTimestamp() {
            return mTimestamp;
        }
    }
}
