package ru.brivarix.feed_sdk.domain.offer.model;

import java.io.Serializable;

/**
 * An offer's promo code block.
 */
public class Promocode implements Serializable {
    private String code;
    private String type;
    private String campaignId;
    private String packageId;
    private ExternalPromoCode externalPromoCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public ExternalPromoCode getExternalPromoCode() {
        return externalPromoCode;
    }

    public void setExternalPromoCode(ExternalPromoCode externalPromoCode) {
        this.externalPromoCode = externalPromoCode;
    }
}
