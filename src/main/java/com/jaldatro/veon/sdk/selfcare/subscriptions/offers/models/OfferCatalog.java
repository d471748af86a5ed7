/*
 * Top-level catalog holding three OfferCategory trees for plans, services and options, plus a
 * RecommendedOffers block, each filled by Jackson from the JSON key of the same name. The category
 * getters return what was received and may give null, while getRecommendedOffers never does.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;

@SuppressWarnings("unused")
public final class OfferCatalog {

    private final OfferCategory plans;
    private final OfferCategory services;
    private final OfferCategory options;
    private final RecommendedOffers recommendedOffers;

    @JsonCreator
    public OfferCatalog(@JsonProperty("plans") final OfferCategory plans,
                        @JsonProperty("services") final OfferCategory services,
                        @JsonProperty("options") final OfferCategory options,
                        @JsonProperty("recommendedOffers") final RecommendedOffers recommendedOffers) {
        this.plans = plans;
        this.services = services;
        this.options = options;
        this.recommendedOffers = recommendedOffers;
    }

    public OfferCategory getPlans() {
        return plans;
    }

    public OfferCategory getServices() {
        return services;
    }

    public OfferCategory getOptions() {
        return options;
    }

    public RecommendedOffers getRecommendedOffers() {
        // When the JSON had no recommendedOffers, a new instance with three empty lists is built
        // on every call, so callers can iterate without null checks, but two calls return
        // different objects.
        return recommendedOffers == null ? new RecommendedOffers(Collections.<Offer>emptyList(),
                Collections.<Offer>emptyList(),
                Collections.<Offer>emptyList()) : recommendedOffers;
    }
}
