/*
 * TransactionState holding three strings, a termination URL, a processing URL and a processing id,
 * each passed through checkNotBlank in the constructor. Equality and hashing are value-based over
 * all three, so two instances built from the same strings are equal and hash alike. The class is
 * not final and equals tests with instanceof, so a subclass instance can compare equal to a base
 * instance.
 */
package com.jaldatro.veon.sdk.finance.models.state;

import com.solvarel.common.Preconditions;

public class PaypalProcessing implements TransactionState {

    /**
     * Prime used to fold each field's hash into the running result.
     */
    private static final int HASH_MULTIPLIER = 31;

    private final String mTerminationUrl;
    private final String mProcessingId;
    private final String mProcessingUrl;

    public PaypalProcessing(String terminationUrl, String processingUrl, String processingId) {
        mTerminationUrl = Preconditions.checkNotBlank(terminationUrl, "terminationUrl");
        mProcessingUrl = Preconditions.checkNotBlank(processingUrl, "processingUrl");
        mProcessingId = Preconditions.checkNotBlank(processingId, "processingId");
    }

    public String getProcessingId() {
        return mProcessingId;
    }

    public String getTerminationUrl() {
        return mTerminationUrl;
    }

    public String getProcessingUrl() {
        return mProcessingUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaypalProcessing)) return false;

        PaypalProcessing that = (PaypalProcessing) o;

        // Each field is compared with null-tolerant branches, so two nulls in the same position
        // count as equal; any single mismatch returns false early.
        if (mTerminationUrl != null ? !mTerminationUrl.equals(that.mTerminationUrl) : that.mTerminationUrl != null)
            return false;
        if (mProcessingId != null ? !mProcessingId.equals(that.mProcessingId) : that.mProcessingId != null)
            return false;
        return mProcessingUrl != null ? mProcessingUrl.equals(that.mProcessingUrl) : that.mProcessingUrl == null;

    }

    @Override
    public int hashCode() {
        int result = mTerminationUrl != null ? mTerminationUrl.hashCode() : 0;
        // Fields fold in the order terminationUrl, processingUrl, processingId, giving
        // 31*(31*h(t)+h(u))+h(id) with 0 for a null field; changing the order changes the values
        // but keeps them consistent with equals.
        result = HASH_MULTIPLIER * result + (mProcessingUrl != null ? mProcessingUrl.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (mProcessingId != null ? mProcessingId.hashCode() : 0);
        return result;
    }
}
