/*
 * Pairs a service id with a readable description and serves as the element type of the conflicts
 * list in OrderDetails; the constructor runs both values through checkNotBlank.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

@SuppressWarnings("unused")
public class ServiceDescription {
    @JsonProperty("serviceId")
    private final String mServiceId;
    @JsonProperty("description")
    private final String mDescription;

    @JsonCreator
    public ServiceDescription(@JsonProperty("serviceId") String serviceId,
                              @JsonProperty("description") String description) {
        mServiceId = Preconditions.checkNotBlank(serviceId, "serviceId");
        mDescription = Preconditions.checkNotBlank(description, "description");
    }

    public String getDescription() {
        // Returns the description exactly as stored by the constructor after its checkNotBlank
        // check.
        return mDescription;
    }
}
