/*
 * Immutable JSON model for one group of dashboard services of a single ServiceType. It holds the
 * remaining consumption for the group and the service rows that belong to it. Jackson fills it
 * through the creator constructor, which routes consumption, serviceType and the bucket list
 * through checkNotBlank. The getters replace a null label or list with an empty value, so views
 * can render a group without null checks.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models.consumption;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.services.DashboardService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceType;

import java.util.Collections;
import java.util.List;

public final class ServiceGroup {

    @JsonProperty("consumption")
    private final RemainingConsumption mConsumption;

    @JsonProperty("serviceType")
    private final ServiceType mServiceType;

    @JsonProperty("label")
    private final String mLabel;

    /**
     * The JSON key is buckets, even though the field and its getter speak of services.
     */
    @JsonProperty("buckets")
    private final List<DashboardService> mServices;

    @JsonCreator
    public ServiceGroup(@JsonProperty("consumption") RemainingConsumption consumptionType,
                              @JsonProperty("serviceType") ServiceType serviceType,
                              @JsonProperty("label") String label,
                              @JsonProperty("buckets") List<DashboardService> services) {
        // Each checked field stores the value checkNotBlank returns, so these checks run while
        // Jackson deserializes. The label is the only field stored unchecked.
        mConsumption = checkNotBlank(consumptionType, "consumption");
        mServiceType = checkNotBlank(serviceType, "serviceType");
        mLabel = label;
        mServices = checkNotBlank(services, "services");
    }

    public RemainingConsumption getConsumption() {
        return mConsumption;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }

    /**
     * A null label becomes an empty string, so callers can set it on a view directly.
     */
    public String getLabel() {
        return mLabel != null ? mLabel : "";
    }

    /**
     * Falls back to Collections.emptyList, which is immutable, so callers must not add to the
     * returned list.
     */
    public List<DashboardService> getServices() {
        return mServices != null ? mServices : Collections.<DashboardService>emptyList();
    }
}
