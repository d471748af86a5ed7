/*
 * Result of placing an order, parsed by Jackson: an order id, an activation date kept as raw text,
 * the terms of service, and a list of conflicting services, each described by a
 * ServiceDescription.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.common.checks.Preconditions;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public final class OrderDetails {
    @JsonProperty("orderId")
    private final String mOrderId;
    @JsonProperty("activationDate")
    private final String mActivationDate;
    @JsonProperty("termsOfService")
    private final String mTermsOfService;
    @JsonProperty("conflicts")
    private final List<ServiceDescription> mConflicts;

    @JsonCreator
    public OrderDetails(@JsonProperty("orderId") String orderId,
                        @JsonProperty("activationDate") String activationDate,
                        @JsonProperty("termsOfService") String termsOfService,
                        @JsonProperty("conflicts") List<ServiceDescription> conflicts) {
        // orderId and termsOfService go through checkNotBlank, here from
        // com.jaldatro.common.checks.Preconditions; activationDate and conflicts are stored as
        // given.
        mOrderId = Preconditions.checkNotBlank(orderId, "orderId");
        mActivationDate = activationDate;
        mTermsOfService = Preconditions.checkNotBlank(termsOfService, "termsOfService");
        mConflicts = conflicts;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getTermsOfService() {
        return mTermsOfService;
    }

    public List<ServiceDescription> getConflicts() {
        // A missing conflicts list reads as an unmodifiable empty list; each element that is
        // present was built through ServiceDescription's checked constructor.
        return mConflicts == null ? Collections.<ServiceDescription>emptyList() : mConflicts;
    }
}
