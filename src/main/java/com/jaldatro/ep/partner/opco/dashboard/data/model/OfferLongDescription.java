/*
 * Gson model holding one description string; the final field is set only by the constructor, so
 * instances are read-only.
 */
package com.jaldatro.ep.partner.opco.dashboard.data.model;

import com.google.gson.annotations.SerializedName;

public class OfferLongDescription {
    @SerializedName("description")
    private final String mDescription;

    public OfferLongDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
