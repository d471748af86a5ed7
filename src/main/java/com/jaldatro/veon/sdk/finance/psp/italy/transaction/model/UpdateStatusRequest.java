/*
 * Sends a transaction status in its text form: the constructor checks the TransactionStatus and
 * stores getValue(), so for WAITING_FOR_CHARGED the JSON "status" holds "WaitingForCharge".
 * Equality and hashing use that stored string, and PaypalUpdateStatusRequest builds on both.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class UpdateStatusRequest {

    private static final String JSON_STATUS = "status";

    @JsonProperty(JSON_STATUS)
    private final String mStatus;

    @JsonCreator
    public UpdateStatusRequest(final TransactionStatus status) {
        // The enum is converted once here, so getStatus returns the string, not the enum.
        mStatus = checkNotBlank(status, JSON_STATUS).getValue();
    }

    public String getStatus() {
        return mStatus;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateStatusRequest)) {
            return false;
        }

        final UpdateStatusRequest that = (UpdateStatusRequest) obj;

        return !(mStatus != null ? !mStatus.equals(that.mStatus) : that.mStatus != null);

    }

    @Override
    public int hashCode() {
        return mStatus != null ? mStatus.hashCode() : 0;
    }
}
