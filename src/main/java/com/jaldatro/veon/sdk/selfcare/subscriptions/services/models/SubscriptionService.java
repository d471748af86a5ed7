/*
 * Immutable description of one subscribed service, built by Jackson through the annotated
 * constructor. The service id, the product id and the status pass through
 * Preconditions.checkNotBlank, and the values it returns are what get stored. A missing product
 * type is replaced with OfferType.UNKNOWN. Every other field is kept exactly as received and may
 * be null. The getters return the stored references unchanged.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ChargeSet;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.DateRange;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceBundle;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;

import java.util.List;

public class SubscriptionService {

    @JsonProperty("serviceId")
    private final String mServiceId;

    @JsonProperty("productId")
    private final String mProductId;

    @JsonProperty("price")
    private final ChargeSet mServicePrice;

    @JsonProperty("name")
    private final String mName;

    @JsonProperty("productType")
    private final OfferType mProductType;

    @JsonProperty("components")
    private final List<ServiceBundle> mBundles;

    @JsonProperty("shortDescription")
    private final String mShortDescription;

    @JsonProperty("longDescription")
    private final String mLongDescription;

    @JsonProperty("validFor")
    private final DateRange mValidFor;

    @JsonProperty("status")
    private final ServiceStatus mStatus;

    /**
     * The JSON key "toggleable" feeds the deactivation flag returned by isCanBeDeactivated.
     */
    @JsonProperty("toggleable")
    private final boolean mCanBeDeactivated;

    @JsonProperty("familyPlan")
    private final FamilyGroup mFamilyPlan;

    /**
     * Jackson uses this constructor because every parameter carries its JSON name, so the key
     * names here must match the field annotations above.
     */
    public SubscriptionService(@JsonProperty("serviceId") String serviceId,
                               @JsonProperty("productId") String productId,
                               @JsonProperty("price") ChargeSet servicePrice,
                               @JsonProperty("name") String name,
                               @JsonProperty("productType") OfferType productType,
                               @JsonProperty("components") List<ServiceBundle> bundles,
                               @JsonProperty("shortDescription") String shortDescription,
                               @JsonProperty("longDescription") String longDescription,
                               @JsonProperty("validFor") DateRange validFor,
                               @JsonProperty("status") ServiceStatus status,
                               @JsonProperty("toggleable") boolean canBeDeactivated,
                               @JsonProperty("familyPlan") FamilyGroup familyPlan) {

        // The identifiers are checked through an Object-typed call and cast back to String; the
        // cast result, not the raw argument, is stored.
        mServiceId = (String) Preconditions.checkNotBlank((Object) serviceId, "serviceId");
        mProductId = (String) Preconditions.checkNotBlank((Object) productId, "productId");
        mServicePrice = servicePrice;
        mName = name;
        // This default means getProductType never returns null.
        mProductType = productType != null ? productType : OfferType.UNKNOWN;
        mBundles = bundles;
        mShortDescription = shortDescription;
        mLongDescription = longDescription;
        mValidFor = validFor;
        // ServiceStatus.fromValue turns any unrecognised string into UNKNOWN, so odd status text
        // reaches this check as a constant, not as a failure.
        mStatus = Preconditions.checkNotBlank(status, "status");
        mCanBeDeactivated = canBeDeactivated;
        mFamilyPlan = familyPlan;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public ChargeSet getPrice() {
        return mServicePrice;
    }

    public String getName() {
        return mName;
    }

    public OfferType getProductType() {
        return mProductType;
    }

    /**
     * Unlike SubscriptionServices' lists, this one is not defaulted, so callers must handle a null
     * bundle list.
     */
    public List<ServiceBundle> getBundles() {
        return mBundles;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public DateRange getValidFor() {
        return mValidFor;
    }

    public ServiceStatus getStatus() {
        return mStatus;
    }

    public boolean isCanBeDeactivated() {
        return mCanBeDeactivated;
    }

    public FamilyGroup getFamilyPlan() {
        return mFamilyPlan;
    }

}
