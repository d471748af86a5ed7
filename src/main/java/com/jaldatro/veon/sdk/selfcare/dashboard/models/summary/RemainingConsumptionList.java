/*
 * Immutable wrapper for the JSON remaining array of service usage summaries.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models.summary;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class RemainingConsumptionList {

    @JsonProperty("remaining")
    private final List<ServiceUsageSummary> mRemainingList;

    @JsonCreator
    public RemainingConsumptionList(@JsonProperty("remaining") List<ServiceUsageSummary> remainingConsumptions) {
        // The error label remainingList differs from the JSON key remaining. The stored list is
        // whatever checkNotBlank returns, and the getter returns it unwrapped.
        mRemainingList = checkNotBlank(remainingConsumptions, "remainingList");
    }

    public List<ServiceUsageSummary> getRemainingList() {
        return mRemainingList;
    }
}
