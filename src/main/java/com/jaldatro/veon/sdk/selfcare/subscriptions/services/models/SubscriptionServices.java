/*
 * JSON container for a line's subscriptions. It holds three lists of SubscriptionService (plans,
 * services and options) plus the SIM information. The constructor stores whatever Jackson passes.
 * Each list getter substitutes an empty list when its field is null, so callers can iterate
 * without a null check.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.veon.common.lines.model.SimInfo;

import java.util.Collections;
import java.util.List;

public final class SubscriptionServices {

    @JsonProperty("plans")
    private final List<SubscriptionService> mPlans;

    @JsonProperty("services")
    private final List<SubscriptionService> mServices;

    /**
     * The JSON key "options" arrives as the constructor parameter externalOffers and is stored
     * here.
     */
    @JsonProperty("options")
    private final List<SubscriptionService> mOptions;

    @JsonProperty("simInfo")
    private final SimInfo mMobileInfo;

    public SubscriptionServices(@JsonProperty("plans") List<SubscriptionService> plans,
                                @JsonProperty("services") List<SubscriptionService> services,
                                @JsonProperty("options") List<SubscriptionService> externalOffers,
                                @JsonProperty("simInfo") SimInfo mobileInfo) {
        mPlans = plans;
        mServices = services;
        mOptions = externalOffers;
        mMobileInfo = mobileInfo;
    }

    public List<SubscriptionService> getPlans() {
        // A missing "plans" array yields Collections.emptyList(), which is immutable; a present
        // list is returned as the stored reference itself.
        return mPlans == null ? Collections.emptyList() : mPlans;
    }

    public List<SubscriptionService> getServices() {
        return mServices == null ? Collections.emptyList() : mServices;
    }

    public List<SubscriptionService> getOptions() {
        return mOptions == null ? Collections.emptyList() : mOptions;
    }

    public SimInfo getSimInfo() {
        // The SIM info gets no default and is null when the JSON omits "simInfo".
        return mMobileInfo;
    }

}
