/*
 * Describes the action behind an offer control: where it leads (url, typeLink, typeLinkAndroid),
 * how it is drawn (type, text, button and text colours) and linked ids such as campaign and
 * package. Several setters ignore null or empty input, so the defaults survive partial data. The
 * is* predicates compare strings with TextUtils.equals, so they return false rather than throw on
 * null. Being Serializable, it can be written through Java serialization.
 */
package ru.brivarix.feed_sdk.domain.offer.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Redirect implements Serializable {

    private String url;
    private String text;
    /**
     * The default colours are hex strings in #RRGGBB form and stay in place whenever setBtnColor
     * or setTextColor receive null or empty.
     */
    private String btnColor = "#ffcb24";
    private String textColor = "#3a3a3a";
    /**
     * Defaults to extUrl, so a fresh Redirect answers true to isExternalLink and false to the
     * other typeLink checks.
     */
    private String typeLink = "extUrl";
    /**
     * Has no default, so isSwitch, isLink and isButton are all false until setType gets a
     * non-empty value.
     */
    private String type;
    private String typeLinkAndroid;
    private String campaignId;
    private String packageId;
    private String alias;
    private ExternalPromoCode externalPromoCode;
    /**
     * Starts true, so a Redirect is active unless setActive(false) is called.
     */
    private boolean isActive = true;
    private boolean isHaveFixedPosition;
    private boolean hasBackgroundColor;

    public String getTypeLink() {
        return typeLink;
    }

    public void setTypeLink(String typeLink) {
        // не делаем ничего и оставлаем значение по умолчанию
        if (!TextUtils.isEmpty(typeLink)) {
            this.typeLink = typeLink;
        }
    }

    public String getTypeLinkAndroid() {
        return typeLinkAndroid;
    }

    public void setTypeLinkAndroid(String typeLinkAndroid) {
        this.typeLinkAndroid = typeLinkAndroid;
    }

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

    public String getType() {
        return type;
    }

    /**
     * Unlike setUrl or setText, this setter ignores an empty value, so a later setType("") cannot
     * clear a type set earlier.
     */
    public void setType(String type) {
        if (!TextUtils.isEmpty(type)) {
            this.type = type;
        }
    }

    public String getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(String btnColor) {
        // не делаем ничего и оставлаем значение по умолчанию
        if (!TextUtils.isEmpty(btnColor)) {
            this.btnColor = btnColor;
        }
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        // не делаем ничего и оставлаем значение по умолчанию
        if (!TextUtils.isEmpty(textColor)) {
            this.textColor = textColor;
        }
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

    public String getAlias() {
        return alias;
    }

    public ExternalPromoCode getExternalPromoCode() {
        return externalPromoCode;
    }

    public void setExternalPromoCode(ExternalPromoCode externalPromoCode) {
        this.externalPromoCode = externalPromoCode;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isHaveFixedPosition() {
        return isHaveFixedPosition;
    }

    public void setHaveFixedPosition(boolean haveFixedPosition) {
        isHaveFixedPosition = haveFixedPosition;
    }

    /**
     * The field starts as extUrl and setTypeLink never stores an empty value, so typeLink is never
     * null. At most one of the six typeLink predicates is true, and a value outside their literals
     * makes all of them false.
     */
    public boolean isDeepLink() {
        return TextUtils.equals(typeLink, "dl");
    }

    public boolean isDynamicDeepLink() {
        return TextUtils.equals(typeLink, "dynamicDl");
    }

    public boolean isDynamicExternalLink() {
        return TextUtils.equals(typeLink, "dynamicExtUrl");
    }

    public boolean isExternalLink() {
        return TextUtils.equals(typeLink,"extUrl");
    }

    public boolean isInviteLink() {
        return TextUtils.equals(typeLink, "invite");
    }

    public boolean isInternalLink() {
        return TextUtils.equals(typeLink,"intUrl");
    }

    public boolean isSwitch() {
        return TextUtils.equals(type,"switch");
    }

    public boolean isLink() {
        return TextUtils.equals(type,"link");
    }

    public boolean isButton() {
        return TextUtils.equals(type, "button");
    }

    public boolean hasBackgroundColor() {
        return TextUtils.equals(type, "button");
    }
}
