/*
 * Maps each transaction status to its text form and back, with UNKNOWN as the fallback for text
 * that matches no constant.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import static com.solvarel.common.Preconditions.checkNotBlank;

public enum TransactionStatus {

    UNKNOWN("Unknown"),
    SUCCESS("Success"),
    FAILED("Failed"),
    CANCELLED("Cancelled"),
    ACCEPTED("Accepted"),
    CHARGED("Charged"),
    /**
     * Looked up by the text "WaitingForCharge", not by the constant's name.
     */
    WAITING_FOR_CHARGED("WaitingForCharge");

    private final String mStatus;

    TransactionStatus(final String status) {
        mStatus = checkNotBlank(status, "status");
    }

    public static TransactionStatus findById(final String id) {
        for (final TransactionStatus status : values()) {
            // Matching is exact and case-sensitive: "success" returns UNKNOWN, and a null id also
            // ends at UNKNOWN because equals(null) is false.
            if (status.mStatus.equals(id)) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public String getValue() {
        return mStatus;
    }
}
