/*
 * Gson fills this reply to a posted event from "success" and "reason". If the "success" key is
 * absent, isSuccess() returns false.
 */
package com.jaldatro.ep.offers.rewards.model;

import com.google.gson.annotations.SerializedName;

public class EventResponse {
    @SerializedName("success")
    private boolean mSuccess;
    @SerializedName("reason")
    private String mReason;

    public String getReason() {
        return mReason;
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
