/*
 * Jackson model of the dashboard endpoint's body whose final fields are filled once through the
 * annotated constructor, which checks the required parts; getSubscriptionState replaces a missing
 * state with a default.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionState;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionStateAction;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionSummary;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.consumption.ServiceGroup;

import java.util.List;

public final class DashboardResponse {

    @JsonProperty("header") private final SubscriptionSummary header;
    /**
     * The JSON key serviceGroups is stored and exposed as buckets.
     */
    @JsonProperty("serviceGroups") private final List<ServiceGroup> buckets;
    @JsonProperty("subscriptionState") private final SubscriptionState subscriptionState;
    @JsonProperty("stateActions") private final List<SubscriptionStateAction> stateActions;
    @JsonProperty("stateDescription") private final String stateDescription;

    public DashboardResponse(@JsonProperty("header") SubscriptionSummary header,
                             @JsonProperty("serviceGroups") List<ServiceGroup> buckets,
                             @JsonProperty("subscriptionState") SubscriptionState subscriptionState,
                             @JsonProperty("stateActions") List<SubscriptionStateAction> stateActions,
                             @JsonProperty("stateDescription") String stateDescription) {
        // header, buckets and stateActions go through Preconditions checks, while
        // subscriptionState and stateDescription may stay null, so getStateDescription can return
        // null.
        this.header = Preconditions.checkNotBlank(header, "header");
        this.buckets = Preconditions.checkNotBlank(buckets, "buckets");
        this.subscriptionState = subscriptionState;
        this.stateActions = Preconditions.checkNotNull(stateActions);
        this.stateDescription = stateDescription;
    }

    public SubscriptionSummary getHeader() {
        return header;
    }

    public List<ServiceGroup> getBuckets() {
        return buckets;
    }

    public List<SubscriptionStateAction> getStateActions() {
        return stateActions;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public SubscriptionState getSubscriptionState() {
        // A missing or null subscriptionState in the JSON reads as UNKNOWN, so callers never get
        // null from this getter.
        return subscriptionState == null ? SubscriptionState.UNKNOWN : subscriptionState;
    }
}
