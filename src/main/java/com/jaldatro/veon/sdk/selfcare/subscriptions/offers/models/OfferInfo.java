/*
 * Compact description of a chosen offer (title, id, type, subtype, price) that the constructor
 * builds directly, with no Jackson annotations, plus an msisdn that is filled in later through
 * setMsisdn instead of at construction.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ChargeSet;

public final class OfferInfo {
    private final String title;
    private final String offerId;
    private final OfferType type;
    private final OfferSubtype subtype;
    private final ChargeSet price;
    private String msisdn;

    public OfferInfo(String title, String offerId, OfferType type, OfferSubtype subtype, ChargeSet price) {
        this.title = Preconditions.checkNotBlank(title, "offerTitle");
        this.offerId = Preconditions.checkNotBlank(offerId, "offerId");
        // title, offerId and type are checked with checkNotBlank; price and subtype are stored as
        // given, so subtype can be null here, unlike in Offer, which turns a null subtype into
        // UNKNOWN.
        this.type = Preconditions.checkNotBlank(type, "offerType");
        this.price = price;
        this.subtype = subtype;
    }

    public String getTitle() {
        return title;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = Preconditions.checkNotBlank(msisdn, "msisdn");
    }

    public String getOfferId() {
        return offerId;
    }

    public ChargeSet getPrice() {
        return price;
    }

    public OfferType getType() {
        return type;
    }

    public OfferSubtype getSubtype() {
        return subtype;
    }
}
