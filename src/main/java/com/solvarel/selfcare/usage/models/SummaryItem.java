/*
 * Jackson model of one usage summary line: its cost, name, usage id, usage type, volume, count and
 * description, with unknown JSON fields ignored.
 */
package com.solvarel.selfcare.usage.models;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The {@link SummaryItem} represents model of usage history item of Summary list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SummaryItem {
    @NonNull
    private final AmountItem mCost;
    @NonNull
    private final String mName;
    @NonNull
    private final String mUsageId;
    /**
     * Stored as one of the UsageType constants, which Jackson matches through their JsonProperty
     * names.
     */
    @NonNull
    private final UsageType mUsageType;
    private final double mVolume;
    private final long mCount;
    @NonNull
    private final String mDescription;

    /**
     * Package-private creator that stores values as received; under Jackson's default settings, a
     * missing object property arrives as null, and a missing volume or count arrives as 0.
     */
    @JsonCreator
    SummaryItem(@JsonProperty("cost") final AmountItem cost,
                @JsonProperty("name") final String name,
                @JsonProperty("usageId") final String usageId,
                @JsonProperty("usageType") final UsageType usageType,
                @JsonProperty("volume") final double volume,
                @JsonProperty("count") final long count,
                @JsonProperty("description") final String description) {
        this.mCost = cost;
        this.mName = name;
        mUsageId = usageId;
        this.mUsageType = usageType;
        mVolume = volume;
        mCount = count;
        this.mDescription = description;
    }

    @NonNull
    public AmountItem getCost() {
        return mCost;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @NonNull
    public String getUsageId() {
        return mUsageId;
    }

    @NonNull
    public UsageType getUsageType() {
        return mUsageType;
    }

    public double getVolume() {
        return mVolume;
    }

    public long getCount() {
        return mCount;
    }

    @NonNull
    public String getDescription() {
        return mDescription;
    }
}
