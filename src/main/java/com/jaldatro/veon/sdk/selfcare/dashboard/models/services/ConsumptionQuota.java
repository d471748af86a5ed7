/*
 * Immutable JSON model for a service's quota: what kind of consumption it measures, how much is
 * left and the total. Only the type passes through checkNotBlank. Both amounts stay optional.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models.services;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ConsumptionType;

public final class ConsumptionQuota {

    @JsonProperty("consumptionType")
    private final ConsumptionType mConsumptionType;

    /**
     * Boxed Double rather than double, so an absent remainingAmount or totalAmount stays null
     * instead of becoming 0.0. Callers must null-check before unboxing or doing arithmetic such as
     * remaining / total.
     */
    @JsonProperty("remainingAmount")
    private final Double mRemainingAmount;

    @JsonProperty("totalAmount")
    private final Double mTotalAmount;

    @JsonCreator
    public ConsumptionQuota(@JsonProperty("consumptionType") ConsumptionType consumptionType,
                            @JsonProperty("remainingAmount") Double remainingAmount,
                            @JsonProperty("totalAmount") Double totalAmount) {
        // The stored value is whatever checkNotBlank returns for the type, so the check runs
        // during deserialization.
        mConsumptionType = checkNotBlank(consumptionType, "consumptionType");
        mRemainingAmount = remainingAmount;
        mTotalAmount = totalAmount;
    }

    public ConsumptionType getConsumptionType() {
        return mConsumptionType;
    }

    /**
     * May return null, as may getTotalAmount.
     */
    public Double getRemainingAmount() {
        return mRemainingAmount;
    }

    public Double getTotalAmount() {
        return mTotalAmount;
    }
}
