/*
 * Immutable JSON model summarising usage for one ServiceType. It carries an amount, an optional
 * remaining consumption and optional warnings. Only serviceType passes through checkNotBlank.
 * Unlike DashboardService.getWarnings, this getWarnings hands back the raw list, so it can return
 * null.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models.summary;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.consumption.RemainingConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.services.Warnings;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceType;

import java.util.List;

public final class ServiceUsageSummary {

    @JsonProperty("serviceType")
    private final ServiceType mServiceType;

    /**
     * This is a primitive double, so by default Jackson supplies 0.0 when amount is absent.
     */
    @JsonProperty("amount")
    private final double mAmount;

    @JsonProperty("consumption")
    private final RemainingConsumption mConsumption;

    @JsonProperty("warnings")
    private final List<Warnings> mWarnings;

    @JsonCreator
    public ServiceUsageSummary(@JsonProperty("serviceType") ServiceType serviceType,
                               @JsonProperty("amount") double amount,
                               @JsonProperty("consumption") RemainingConsumption consumption,
                               @JsonProperty("warnings") List<Warnings> warningsList) {
        // Consumption and the warnings list are stored unchecked and may be null.
        mServiceType = checkNotBlank(serviceType, "serviceType");
        mAmount = amount;
        mConsumption = consumption;
        mWarnings = warningsList;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }

    public RemainingConsumption getConsumption() {
        return mConsumption;
    }

    public List<Warnings> getWarnings() {
        return mWarnings;
    }
}
