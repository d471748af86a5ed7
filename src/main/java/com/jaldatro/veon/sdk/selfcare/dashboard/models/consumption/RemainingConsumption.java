/*
 * Immutable JSON model that pairs a consumption type with the amount left of it. Jackson builds it
 * through the annotated constructor, and callers read it through two getters.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models.consumption;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ConsumptionType;

public final class RemainingConsumption {

    /**
     * Stored without any check, so it is null when the JSON omits consumptionType.
     */
    @JsonProperty("consumptionType")
    private final ConsumptionType mConsumptionType;

    /**
     * This is a primitive double, so by default Jackson passes 0.0 when remainingAmount is absent,
     * and a missing value reads the same as zero left.
     */
    @JsonProperty("remainingAmount")
    private final double mRemainingAmount;

    @JsonCreator
    public RemainingConsumption(@JsonProperty("consumptionType") ConsumptionType consumptionType,
                                @JsonProperty("remainingAmount") double remainingAmount) {
        mConsumptionType = consumptionType;
        mRemainingAmount = remainingAmount;
    }

    public ConsumptionType getConsumptionType() {
        return mConsumptionType;
    }

    public double getRemainingAmount() {
        return mRemainingAmount;
    }
}
