/*
 * Three lists of suggested offers, one each for plans, services and options, mapped from the JSON
 * keys of the same names. The lists are stored and returned as given, with no null substitution;
 * OfferCatalog supplies an instance with empty lists when the whole block is absent.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@SuppressWarnings("unused")
public class RecommendedOffers {
    @JsonProperty("plans")
    private final List<Offer> mRecommendedPlans;
    @JsonProperty("services")
    private final List<Offer> mRecommendedServices;
    @JsonProperty("options")
    private final List<Offer> mRecommendedOptions;

    public RecommendedOffers(@JsonProperty("plans") List<Offer> recommendedPlans,
                             @JsonProperty("services") List<Offer> recommendedServices,
                             @JsonProperty("options") List<Offer> recommendedOptions) {
        mRecommendedPlans = recommendedPlans;
        mRecommendedServices = recommendedServices;
        mRecommendedOptions = recommendedOptions;
    }

    public List<Offer> getPlans() {
        return mRecommendedPlans;
    }

    public List<Offer> getServices() {
        return mRecommendedServices;
    }

    public List<Offer> getOptions() {
        return mRecommendedOptions;
    }
}
