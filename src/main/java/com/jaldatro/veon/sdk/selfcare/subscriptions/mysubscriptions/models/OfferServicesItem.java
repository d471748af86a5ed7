/*
 * Immutable item pairing one OfferType section with the ServiceItem list shown under it. Both
 * constructor arguments go through Preconditions.checkNotBlank with the names used in its
 * messages, and the getters return the stored values unchanged.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;

import java.util.List;

public final class OfferServicesItem {

    private final OfferType offerType;
    private final List<ServiceItem> serviceItems;

    public OfferServicesItem(OfferType offerType, List<ServiceItem> serviceItems) {
        this.offerType = Preconditions.checkNotBlank(offerType, "offerType");
        this.serviceItems = Preconditions.checkNotBlank(serviceItems, "serviceItems");
    }

    public List<ServiceItem> getServiceItems() {
        return serviceItems;
    }

    public OfferType getOfferType() {
        return offerType;
    }
}
