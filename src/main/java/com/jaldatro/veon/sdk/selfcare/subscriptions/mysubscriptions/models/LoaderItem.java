/*
 * Immutable item carrying a loading flag for one OfferType section. The type goes through
 * Preconditions.checkNotNull in the constructor, so a null type fails at creation, and the flag is
 * stored as given.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;

public final class LoaderItem {

    private final boolean loading;
    private final OfferType offerType;

    public LoaderItem(boolean loading, OfferType offerType) {
        this.loading = loading;
        this.offerType = Preconditions.checkNotNull(offerType);
    }

    public boolean isLoading() {
        return loading;
    }

    public OfferType getOfferType() {
        return offerType;
    }
}
