package ru.brivarix.feed_sdk.domain.offer.model;

import java.io.Serializable;

/**
 * Analytics attributes of an offer.
 */
public class AnalyticsAttributes implements Serializable {
    private String clusterId;
    private String templateId;
    private String triggerId;
    private String offerPartner;

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public String getOfferPartner() {
        return offerPartner;
    }

    public void setOfferPartner(String offerPartner) {
        this.offerPartner = offerPartner;
    }
}
