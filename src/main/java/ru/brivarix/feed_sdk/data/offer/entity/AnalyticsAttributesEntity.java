/*
 * Gson-mapped set of four analytics identifiers for an offer, each read from the JSON key of the
 * same name. The fields can be written through the setters, but no getter exists, so toString() is
 * the only place their values are read back.
 */
package ru.brivarix.feed_sdk.data.offer.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnalyticsAttributesEntity {

    @SerializedName("clusterId")
    @Expose
    private String clusterId;
    @SerializedName("templateId")
    @Expose
    private String templateId;
    @SerializedName("triggerId")
    @Expose
    private String triggerId;
    @SerializedName("offerPartner")
    @Expose
    private String offerPartner;

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public void setOfferPartner(String offerPartner) {
        this.offerPartner = offerPartner;
    }

    /**
     * Concatenates all four values, so an unset field prints as the text null, e.g.
     * clusterId='null'.
     */
    @Override
    public String toString() {
        return "AnalyticsAttributesEntity{clusterId='" + clusterId + "', templateId='" + templateId + "', triggerId='" + triggerId + "', offerPartner='" + offerPartner + "'}";
    }
}
