package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;

/**
 * An offer's promo code block.
 */
public class PromoCodeViewModel implements Serializable {
    private String code;
    private String type;
    private String campaignId;
    private String packageId;
    private ExternalPromoCodeViewModel externalPromocodeViewModel;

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

    public ExternalPromoCodeViewModel getExternalPromocodeViewModel() {
        return externalPromocodeViewModel;
    }

    public void setExternalPromocodeViewModel(ExternalPromoCodeViewModel externalPromocodeViewModel) {
        this.externalPromocodeViewModel = externalPromocodeViewModel;
    }

    /** A code shown as a QR image loaded from the code's url. */
    public boolean isQr() {
        return "qr".equals(type);
    }

    /** A code encoded into a QR image on the device. */
    public boolean isDynamicQr() {
        return "dynamicQr".equals(type);
    }
}
