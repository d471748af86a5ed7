/*
 * Group model that Jackson builds from the title, maxMembers, members and parent keys, and writes
 * back out under the same names.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

public class FamilyGroup {
    @JsonProperty("title")   private final String mTitle;
    @JsonProperty("maxMembers") private final int mMaxMembers;
    @JsonProperty("members") private final List<String> mMembers;
    @JsonProperty("parent")  private final String mParentMsisdn;

    @JsonCreator
    public FamilyGroup(@JsonProperty("title") String title,
                       @JsonProperty("maxMembers") int maxMembers,
                       @JsonProperty("members") List<String> members,
                       @JsonProperty("parent") String parent) {
        mTitle = title;
        mMaxMembers = maxMembers;
        // A missing or null members value becomes an immutable empty list, so getMembers never
        // returns null. A non-null list is kept by reference, not copied.
        mMembers = members == null ? Collections.<String>emptyList() : members;
        // Title and parent are stored without checks and may be null.
        mParentMsisdn = parent;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getMaxMembers() {
        return mMaxMembers;
    }

    public List<String> getMembers() {
        return mMembers;
    }

    public String getParentMsisdn(){
        return mParentMsisdn;
    }
}
