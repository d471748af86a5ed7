/*
 * Reply from the privacy GET: a list of Consent flags plus two texts keyed "checkedText" and
 * "uncheckedText". getFlags hands back the stored list itself, so a caller that changes it changes
 * this object.
 */
package com.jaldatro.ep.offers.rewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrivacyResponse {
    @SerializedName("flags")
    private ArrayList<Consent> mFlags;
    @SerializedName("checkedText")
    private String mCheckedText;
    @SerializedName("uncheckedText")
    private String mUncheckedText;

    public ArrayList<Consent> getFlags() {
        return mFlags;
    }

    public String getCheckedText() {
        return mCheckedText;
    }

    public String getUncheckedText() {
        return mUncheckedText;
    }
}
