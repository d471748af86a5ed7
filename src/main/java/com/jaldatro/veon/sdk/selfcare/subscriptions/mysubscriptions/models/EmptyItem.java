/*
 * Immutable item that marks an empty section for one OfferType; the constructor rejects a null
 * type through Preconditions.checkNotNull.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;

public final class EmptyItem {
    private final OfferType mType;

    public EmptyItem(OfferType type) {
        this.mType = Preconditions.checkNotNull(type);
    }

    public OfferType getType() {
        return mType;
    }
}
