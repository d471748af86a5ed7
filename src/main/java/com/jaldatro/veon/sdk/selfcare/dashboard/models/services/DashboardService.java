/*
 * Immutable JSON row describing one dashboard service. It holds its id, label, description,
 * warnings, a dated event, a consumption quota, an optional family plan and nested source
 * services. Jackson builds it through the creator constructor and sets subscriptionLineId
 * afterwards through the annotated field. The warnings and sources getters turn null into empty
 * lists. The other getters return exactly what the JSON supplied, null included.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;

import java.util.Collections;
import java.util.List;

public final class DashboardService {

    @JsonProperty("id")
    private final String mId;

    @JsonProperty("label")
    private final String mLabel;

    @JsonProperty("warnings")
    private final List<Warnings> mWarningsList;

    @JsonProperty("description")
    private final String mDescription;

    @JsonProperty("event")
    private final ServiceEvent mEvent;

    @JsonProperty("consumption")
    private final ConsumptionQuota mConsumption;

    /**
     * Holds further DashboardService objects of this same class, so a row can nest source rows to
     * any depth that the JSON provides.
     */
    @JsonProperty("sources")
    private final List<DashboardService> mSources;

    @JsonProperty("familyPlan")
    private final FamilyGroup mFamilyPlan;

    /**
     * This is the only field that is not final and not a creator parameter. Jackson can fill it
     * only through the annotated field after construction, so it stays null when the JSON omits
     * subscriptionLineId.
     */
    @JsonProperty("subscriptionLineId")
    private String mSubscriptionLineId;

    /**
     * Nothing is checked here. Every argument may be null and is stored as given.
     */
    @JsonCreator
    public DashboardService(@JsonProperty("id") String id,
                            @JsonProperty("label") String label,
                            @JsonProperty("warnings") List<Warnings> warningsList,
                            @JsonProperty("description") String description,
                            @JsonProperty("event") ServiceEvent event,
                            @JsonProperty("consumption") ConsumptionQuota consumption,
                            @JsonProperty("sources") List<DashboardService> sources,
                            @JsonProperty("familyPlan") FamilyGroup familyPlan) {
        mId = id;
        mLabel = label;
        mWarningsList = warningsList;
        mDescription = description;
        mEvent = event;
        mConsumption = consumption;
        mSources = sources;
        mFamilyPlan = familyPlan;
    }

    /**
     * May return null, as may getLabel, getDescription, getEvent, getConsumption and
     * getFamilyPlan.
     */
    public String getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * A missing warnings array yields an immutable empty list, so callers can iterate without a
     * null check.
     */
    public List<Warnings> getWarnings() {
        return mWarningsList != null ? mWarningsList : Collections.<Warnings>emptyList();
    }

    public String getDescription() {
        return mDescription;
    }

    public ServiceEvent getEvent() {
        return mEvent;
    }

    public ConsumptionQuota getConsumption() {
        return mConsumption;
    }

    /**
     * The line a service row belongs to; null for the line the dashboard was asked for.
     */
    public String getSubscriptionLineId() {
        return mSubscriptionLineId;
    }

    /**
     * A missing sources array yields an immutable empty list, which also ends recursion through
     * nested rows.
     */
    public List<DashboardService> getSources() {
        return mSources != null ? mSources : Collections.<DashboardService>emptyList();
    }

    public FamilyGroup getFamilyPlan() {
        return mFamilyPlan;
    }
}
