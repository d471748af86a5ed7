/*
 * Immutable Jackson model of the discovery reply: a map from endpoint names to DiscoveryUrl values
 * and a country string, both passed through Preconditions.checkNotNull in the creator.
 */
package com.jaldatro.veon.sdk.onboarding.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.onboarding.discovery.model.DiscoveryUrl;

import java.util.Map;

/**
 * Discovery service response
 */
public final class DiscoveryResponse {
    @JsonProperty("endpoints")
    private final Map<String, DiscoveryUrl> mEndpoints;

    @JsonProperty("country")
    private final String mCountry;

    @JsonCreator
    public DiscoveryResponse(
            @JsonProperty("endpoints") Map<String, DiscoveryUrl> endpoints,
            @JsonProperty("country") String country) {
        mEndpoints = Preconditions.checkNotNull(endpoints, "endpoints");
        mCountry = Preconditions.checkNotNull(country, "country");
    }

    /**
     * Returns the same map instance the constructor received, so a change made through it is seen
     * by every holder of this response.
     */
    public Map<String, DiscoveryUrl> getEndpoints() {
        return mEndpoints;
    }

    public String getCountry() {
        return mCountry;
    }
}
