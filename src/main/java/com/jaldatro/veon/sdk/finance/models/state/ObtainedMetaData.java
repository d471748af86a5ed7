/*
 * Wraps one PaymentMeanNoticeResponse.Metadata as a TransactionState and hands equality and
 * hashing to that object, so two states with equal metadata are equal.
 */
package com.jaldatro.veon.sdk.finance.models.state;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.model.PaymentMeanNoticeResponse;

public final class ObtainedMetaData implements TransactionState {

    private final PaymentMeanNoticeResponse.Metadata mMetadata;

    public ObtainedMetaData(PaymentMeanNoticeResponse.Metadata metadata) {
        mMetadata = Preconditions.checkNotBlank(metadata, "metadata");
    }

    public PaymentMeanNoticeResponse.Metadata getMetadata() {
        return mMetadata;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ObtainedMetaData)) return false;

        ObtainedMetaData that = (ObtainedMetaData) o;

        // Two null metadata count as equal, matching hashCode returning 0 for null, so equal
        // objects still share a hash.
        return mMetadata != null ? mMetadata.equals(that.mMetadata) : that.mMetadata == null;

    }

    @Override
    public int hashCode() {
        return mMetadata != null ? mMetadata.hashCode() : 0;
    }
}
