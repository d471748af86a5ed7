package ru.brivarix.feed_sdk.data.offer.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An offer's promo code block.
 */
public class PromocodeEntity {
    private String code;
    private String type;
    private String campaignId;
    private String packageId;
    @SerializedName("externalPromoCode")
    private ExternalPromoCodeEntity externalPromoCodeEntity;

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

    public ExternalPromoCodeEntity getExternalPromoCodeEntity() {
        return externalPromoCodeEntity;
    }

    public void setExternalPromoCodeEntity(ExternalPromoCodeEntity externalPromoCodeEntity) {
        this.externalPromoCodeEntity = externalPromoCodeEntity;
    }
}
