/*
 * Three description strings for an offer, filled either by Gson or through the constructor. There
 * are no setters, so the values never change after creation.
 */
package com.jaldatro.ep.partner.opco.dashboard.data.model;

import com.google.gson.annotations.SerializedName;

public class OfferDescription {

    @SerializedName("shortDescription")
    private final String mShortDescription;

    @SerializedName("longDescription")
    private final String mLongDescription;


    @SerializedName("description")
    private final String mDescription;

    /**
     * The parameters come in the order description, short, long, which differs from the field
     * order. Swapping two of these same-typed String arguments still compiles.
     */
    public OfferDescription(String description, String shortDescription, String longDescription) {
        mDescription = description;
        mShortDescription = shortDescription;
        mLongDescription = longDescription;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public String getLongDescription() {
        return mLongDescription;
    }
}
