package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

/**
 * Outcome named by the path of the wallet page's return url, e.g. {@code <termination url>complete?...}.
 */
public enum PayPalProcessingStatus {
    COMPLETE("complete"),
    CANCELLED("cancel"),
    FAILED("failed");

    private final String mId;

    PayPalProcessingStatus(final String id) {
        mId = id;
    }

    /**
     * An unknown path counts as FAILED.
     */
    public static PayPalProcessingStatus findById(final String id) {
        for (final PayPalProcessingStatus status : values()) {
            if (status.mId.equals(id)) {
                return status;
            }
        }
        return FAILED;
    }
}
