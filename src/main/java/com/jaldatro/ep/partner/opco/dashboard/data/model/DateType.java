/*
 * The kind of date a ServiceDate holds. toString returns the same string as the JSON name. Gson
 * sets null for an unknown string.
 */
package com.jaldatro.ep.partner.opco.dashboard.data.model;

import com.google.gson.annotations.SerializedName;

public enum DateType {

    @SerializedName("ACTIVATION")
    ACTIVATION("ACTIVATION"),

    @SerializedName("EXPIRATION")
    EXPIRATION("EXPIRATION"),

    @SerializedName("RENEWAL")
    RENEWAL("RENEWAL");

    @SerializedName("type")
    private final String mType;

    DateType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return mType;
    }

}
