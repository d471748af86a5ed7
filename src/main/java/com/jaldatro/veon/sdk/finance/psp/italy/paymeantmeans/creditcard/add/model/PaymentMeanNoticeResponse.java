/*
 * Parsed reply to the payment-mean notice. Jackson builds a Metadata from the signature, type and
 * timestamp keys of the metadata object and wraps it in this class. The store service reads the
 * signature as the hash, along with the timestamp, and sends both with the card. Construction
 * fails when metadata is absent or when the signature or timestamp is blank, so every built
 * instance carries both values.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public final class PaymentMeanNoticeResponse {

    public static final class Metadata {
        private static final String JSON_HASH = "signature";
        private static final String JSON_TYPE = "type";
        private static final String JSON_TIMESTAMP = "timestamp";

        /**
         * The JSON key is signature while the field and getter say hash; addCreditCard receives
         * this value as its hash argument.
         */
        @JsonProperty(JSON_HASH)
        private final String mHash;

        @JsonProperty(JSON_TIMESTAMP)
        private final String mTimestamp;

        @JsonProperty(JSON_TYPE)
        private final String mType;

        /**
         * The parameter annotations let Jackson match JSON keys to constructor arguments, which it
         * needs because the fields are final and have no setters.
         */
        public Metadata(@JsonProperty(JSON_HASH) final String hash,
                        @JsonProperty(JSON_TYPE) final String type,
                        @JsonProperty(JSON_TIMESTAMP) final String timestamp) {
            mHash = Preconditions.checkNotBlank(hash, "hash");
            mTimestamp = Preconditions.checkNotBlank(timestamp, "timestamp");
            // The type is not checked and may be null or blank; it takes part in equals and
            // hashCode, but the store service does not read it.
            mType = type;
        }

        public String getTimestamp() {
            return mTimestamp;
        }

        public String getHash() {
            return mHash;
        }

        public String getType() {
            return mType;
        }

        @Override
        public boolean equals(final Object o) {
            if (this != o) {
                if (!(o instanceof Metadata)) {
                    return false;
                } else {
                    final Metadata newMetadata = (Metadata) o;
                    return (this.mHash != null ? this.mHash.equals(newMetadata.mHash) : newMetadata.mHash == null) &&
                            (this.mType != null ? this.mType.equals(newMetadata.mType) : newMetadata.mType == null) &&
                            (this.mTimestamp != null ? this.mTimestamp.equals(newMetadata.mTimestamp) :
                                    newMetadata.mTimestamp == null);
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Hashes signature, then type, then timestamp, with multiplier 31 and 0 for null, the
            // same order in which equals compares them.
            int result = this.mHash != null ? this.mHash.hashCode() : 0;
            result = 31 * result + (this.mType != null ? this.mType.hashCode() : 0);
            result = 31 * result + (this.mTimestamp != null ? this.mTimestamp.hashCode() : 0);
            return result;
        }
    }

    private static final String JSON_METADATA = "metadata";

    private static final int PRIME_NUMBER = 31;

    @JsonProperty(JSON_METADATA)
    private final PaymentMeanNoticeResponse.Metadata mMetadata;

    public PaymentMeanNoticeResponse(@JsonProperty(JSON_METADATA) final PaymentMeanNoticeResponse.Metadata metadata) {
        // A null or missing metadata object is rejected here, so getMetadata never returns null
        // for a built instance.
        this.mMetadata = Preconditions.checkNotBlank(metadata, "metadata");
    }

    public PaymentMeanNoticeResponse.Metadata getMetadata() {
        return this.mMetadata;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof PaymentMeanNoticeResponse)) {
                return false;
            } else {
                final PaymentMeanNoticeResponse that = (PaymentMeanNoticeResponse)o;
                return this.mMetadata != null ? this.mMetadata.equals(that.mMetadata) : that.mMetadata == null;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.mMetadata != null ? this.mMetadata.hashCode() : 0;
    }
}
