/*
 * Immutable pairing of a remaining consumption with its service type, label, currency code and
 * list of DashboardService entries. Each of the five constructor arguments goes through
 * checkNotBlank before it is stored, and the getters return the stored references unchanged.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models;

import com.jaldatro.veon.sdk.selfcare.dashboard.models.consumption.RemainingConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.services.DashboardService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceType;

import java.util.List;

import static com.jaldatro.common.checks.Preconditions.checkNotBlank;

public class ServiceConsumption {
    private final RemainingConsumption consumption;
    private final ServiceType serviceType;
    private final String label;
    private final List<DashboardService> services;
    private final String currencyCode;

    /**
     * currencyCode comes first in the parameters although it is the last field. The services list
     * is kept by reference, so later changes to the caller's list show through getServices.
     */
    public ServiceConsumption(String currencyCode, RemainingConsumption consumption, ServiceType serviceType, String label, List<DashboardService> services) {
        this.consumption = checkNotBlank(consumption, "consumption");
        this.serviceType = checkNotBlank(serviceType, "serviceType");
        this.label = (String) checkNotBlank((Object) label, "label");
        this.services = checkNotBlank(services, "services");
        this.currencyCode = (String) checkNotBlank((Object) currencyCode, "currencyCode");
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public RemainingConsumption getConsumption() {
        return consumption;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public String getLabel() {
        return label;
    }

    public List<DashboardService> getServices() {
        return services;
    }
}
