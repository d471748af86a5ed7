/*
 * Immutable Jackson model for one bundle: its ServiceType, an optional volume, a list of component
 * strings and an unlimited flag, all stored exactly as passed in.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class ServiceBundle {

    @JsonProperty("serviceType")
    private final ServiceType mServiceType;

    @JsonProperty("volume")
    private final Long mVolume;

    @JsonProperty("listOfComponents")
    private final List<String> mListOfComponents;

    /**
     * Primitive boolean, so under Jackson's default settings an absent isUnlimited key yields
     * false, not null.
     */
    @JsonProperty("isUnlimited")
    private final boolean mIsUnlimited;

    @JsonCreator
    public ServiceBundle(@JsonProperty("serviceType") ServiceType serviceType,
        @JsonProperty("volume") Long volume,
        @JsonProperty("listOfComponents") List<String> listOfComponents,
        @JsonProperty("isUnlimited") boolean isUnlimited) {
        mServiceType = serviceType;
        mVolume = volume;
        // The list reference is kept and returned as is, so changes the caller makes through it
        // show through getListOfComponents.
        mListOfComponents = listOfComponents;
        mIsUnlimited = isUnlimited;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }

    public Long getVolume() {
        return mVolume;
    }

    public List<String> getListOfComponents() {
        return mListOfComponents;
    }

    public boolean isUnlimited() {
        return mIsUnlimited;
    }
}
