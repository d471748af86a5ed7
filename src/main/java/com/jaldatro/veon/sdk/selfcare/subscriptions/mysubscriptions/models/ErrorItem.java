/*
 * Immutable item describing a failed load: which part failed, as an ErrorItemType, the OfferType
 * section it belongs to, and a retryable flag. Both references go through Preconditions checks in
 * the constructor, and the flag is stored as given.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;

public final class ErrorItem {

    private final ErrorItemType errorItemType;
    private final OfferType offerType;
    private final boolean retryable;

    public ErrorItem(ErrorItemType errorItemType, boolean retryable, OfferType offerType) {
        this.errorItemType = Preconditions.checkNotBlank(errorItemType, "errorItemType");
        this.offerType = Preconditions.checkNotNull(offerType);
        this.retryable = retryable;
    }

    public ErrorItemType getErrorItemType() {
        return errorItemType;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public OfferType getOfferType() {
        return offerType;
    }
}
