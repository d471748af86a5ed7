package ru.brivarix.feed_sdk.data.offer.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An offer-activeness record sent to v1.2/track, with the domain Track's fields.
 */
public class TrackEntity {
    @SerializedName("feed_id")
    private String feedId;
    @SerializedName("camp_id")
    private String campId;
    @SerializedName("subgroup_id")
    private String subgroupId;
    @SerializedName("state")
    private String state;
    @SerializedName("alias")
    private String alias;
    @SerializedName("response_date")
    private String responseDate;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public String getSubgroupId() {
        return subgroupId;
    }

    public void setSubgroupId(String subgroupId) {
        this.subgroupId = subgroupId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }
}
