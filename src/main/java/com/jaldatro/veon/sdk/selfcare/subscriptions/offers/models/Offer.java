/*
 * Final-field model of one offer, built by Jackson from a JSON object through the annotated
 * constructor, whose parameter keys match the field annotations so each key feeds the same field
 * either way. Only offerId and name pass through checkNotBlank; the other values are stored as
 * received and may be null, except type and subtype, which fall back to UNKNOWN. Offers are
 * grouped by OfferCategory and listed again in RecommendedOffers.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ChargeSet;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.DateRange;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceBundle;

import java.util.List;

@SuppressWarnings("unused")
public class Offer {
    @JsonProperty("offerId")
    private final String mOfferId;
    @JsonProperty("productId")
    private final String mProductId;
    @JsonProperty("catalogId")
    private final String mCatalogId;
    @JsonProperty("name")
    private final String mName;
    @JsonProperty("shortDescription")
    private final String mShortDescription;
    @JsonProperty("longDescription")
    private final String mLongDescription;
    @JsonProperty("components")
    private final List<ServiceBundle> mBundles;
    @JsonProperty("price")
    private final ChargeSet mPrice;
    @JsonProperty("offerType")
    private final OfferType mType;
    @JsonProperty("offerSubtype")
    private final OfferSubtype mSubtype;
    @JsonProperty("validFor")
    private final DateRange mValidFor;
    @JsonProperty("familyPlan")
    private final FamilyGroup mFamilyPlan;

    @JsonCreator
    public Offer(@JsonProperty("offerId") String offerId,
                 @JsonProperty("productId") String productId,
                 @JsonProperty("catalogId") String catalogId,
                 @JsonProperty("name") String name,
                 @JsonProperty("shortDescription") String shortDescription,
                 @JsonProperty("longDescription") String longDescription,
                 @JsonProperty("components") List<ServiceBundle> bundles,
                 @JsonProperty("price") ChargeSet price,
                 @JsonProperty("offerType") OfferType type,
                 @JsonProperty("offerSubtype") OfferSubtype subtype,
                 @JsonProperty("validFor") DateRange validFor,
                 @JsonProperty("familyPlan") FamilyGroup familyPlan) {
        // offerId and name are the only values run through checkNotBlank, and the value that call
        // returns is what gets stored.
        mOfferId = Preconditions.checkNotBlank(offerId, "offerId");
        mProductId = productId;
        mCatalogId = catalogId;
        mName = Preconditions.checkNotBlank(name, "name");
        mShortDescription = shortDescription;
        mLongDescription = longDescription;
        mBundles = bundles;
        mPrice = price;
        // A missing or null type becomes UNKNOWN here, so getType and getSubtype never return
        // null; a present but unrecognised string has already been mapped to UNKNOWN by the enums'
        // fromValue, so both cases end the same way.
        mType = type == null ? OfferType.UNKNOWN : type;
        mSubtype = subtype == null ? OfferSubtype.UNKNOWN : subtype;
        mValidFor = validFor;
        mFamilyPlan = familyPlan;
    }

    public String getOfferId() {
        return mOfferId;
    }

    public String getName() {
        return mName;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    /**
     * Returns the stored list itself rather than a copy, so it can be null and any change a caller
     * makes to it is seen through this offer.
     */
    public List<ServiceBundle> getBundles() {
        return mBundles;
    }

    public ChargeSet getPrice() {
        return mPrice;
    }

    public DateRange getValidFor() {
        return mValidFor;
    }

    public OfferType getType() {
        return mType;
    }

    public OfferSubtype getSubtype() {
        return mSubtype;
    }

    public FamilyGroup getFamilyPlan() {
        return mFamilyPlan;
    }
}
