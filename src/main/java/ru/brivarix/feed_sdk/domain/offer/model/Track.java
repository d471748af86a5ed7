/*
 * Holds one tracking record that TrackResponseAction fills and hands to the repository: feed,
 * campaign and subgroup ids, a state, an alias and a response time, all as strings. Each field
 * carries @SerializedName, so Gson writes it under the snake_case key instead of the Java name;
 * for example, campId becomes camp_id. @Expose keeps a field included when Gson is built to
 * serialize exposed fields only.
 */
package ru.brivarix.feed_sdk.domain.offer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Track implements Serializable {

    @Expose
    @SerializedName("feed_id")
    String feedId;
    @Expose
    @SerializedName("camp_id")
    String campId;
    @Expose
    @SerializedName("subgroup_id")
    String subgroupId;
    @Expose
    @SerializedName("state")
    String state;
    @Expose
    @SerializedName("alias")
    String alias;
    @Expose
    @SerializedName("response_date")
    String responseDate;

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
