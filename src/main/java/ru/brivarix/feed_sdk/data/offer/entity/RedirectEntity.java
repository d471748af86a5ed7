package ru.brivarix.feed_sdk.data.offer.entity;

/**
 * An offer's redirect button.
 */
public class RedirectEntity {
    private String url;
    private String text;
    private String btnColor;
    private String textColor;
    private String typeLink;
    private String type;
    private String typeLinkAndroid;
    private String campaignId;
    private String packageId;
    private boolean haveFixedPosition;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTypeLink() {
        return typeLink;
    }

    public void setTypeLink(String typeLink) {
        this.typeLink = typeLink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeLinkAndroid() {
        return typeLinkAndroid;
    }

    public void setTypeLinkAndroid(String typeLinkAndroid) {
        this.typeLinkAndroid = typeLinkAndroid;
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

    public boolean isHaveFixedPosition() {
        return haveFixedPosition;
    }

    public void setHaveFixedPosition(boolean haveFixedPosition) {
        this.haveFixedPosition = haveFixedPosition;
    }
}
