/*
 * Node in a tree of offer groups: each category has a name, its own offers and nested
 * subcategories of the same type, which Jackson parses recursively. The getters substitute an
 * empty name or an empty list for missing values, so code walking the tree needs no null checks.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public final class OfferCategory {

    @JsonProperty("name")
    private String mName;
    @JsonProperty("offers")
    private List<Offer> mOffers;
    @JsonProperty("subcategories")
    private List<OfferCategory> mSubcategories;

    @JsonCreator
    public OfferCategory(@JsonProperty("name") final String name,
                         @JsonProperty("offers") final List<Offer> offers,
                         @JsonProperty("subcategories") final List<OfferCategory> subcategories) {
        mName = name;
        mOffers = offers;
        mSubcategories = subcategories;
    }

    public String getName() {
        return mName == null ? "" : mName;
    }

    public List<Offer> getOffers() {
        // The fallback from Collections.emptyList cannot be modified; a non-null list is returned
        // as received.
        return mOffers == null ? Collections.<Offer>emptyList() : mOffers;
    }

    public List<OfferCategory> getSubcategories() {
        return mSubcategories == null ? Collections.<OfferCategory>emptyList() : mSubcategories;
    }
}
