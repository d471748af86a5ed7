/*
 * A timestamp paired with a DateType saying which date it is. It is Serializable so it can travel
 * inside ServiceTop and ServiceBottom.
 */
package com.jaldatro.ep.partner.opco.dashboard.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceDate implements Serializable {

    private static final long serialVersionUID = 8030527957039503294L;

    @SerializedName("timestamp")
    private long mTimestamp;

    @SerializedName("type")
    private DateType mType;

    public long getTimestamp() {
        return mTimestamp;
    }

    public DateType getType() {
        return mType;
    }
}
