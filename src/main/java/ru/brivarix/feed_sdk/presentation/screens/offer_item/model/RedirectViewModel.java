/*
 * Holds one redirect for the presentation layer: target url and text, colours, link type strings,
 * campaign and package ids, an alias, and a set of independent boolean flags about the link.
 * RedirectMapper fills most of it from the domain Redirect and copies back only the string fields
 * up to packageId. getRedirectType is the one derived value and resolves the type string to a
 * RedirectType on each call.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;

public class RedirectViewModel implements Serializable {

    private String url;
    private String text;
    /**
     * getRedirectType reads this string directly, so changing it changes the resolved RedirectType
     * at once.
     */
    private String type;
    private String btnColor;
    private String textColor;
    private String typeLink;
    private String typeLinkAndroid;
    private String campaignId;
    private String packageId;
    private String alias;
    private boolean isActive;
    /**
     * Neither direction of RedirectMapper touches this field. It is set only through its setter
     * and is never passed to the domain Redirect.
     */
    private ExternalPromoCodeViewModel externalPromoCodeViewModel;

    /**
     * isButton and isLink are stored flags copied from the domain, not derived from type, so they
     * can differ from what getRedirectType returns.
     */
    private boolean isButton;
    private boolean isLink;

    /**
     * Stored separately from RedirectType.hasBackgroundColor. Code that styles the redirect reads
     * whichever of the two sources it chooses.
     */
    private boolean hasBackgroundColor;
    private boolean hasFixedPosition;

    /**
     * RedirectMapper does not set isSwitch, so it stays false unless setSwitch is called.
     */
    private boolean isSwitch;
    private boolean isExternalLink;
    private boolean isDynamicExternalLink;
    private boolean isDeepLink;
    private boolean isDynamicDeepLink;
    private boolean isInviteLink;
    /**
     * Unlike its neighbours this field has no is prefix, but its accessors still follow the isX
     * and setX pattern.
     */
    private boolean internalLink;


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

    public void setType(String type) {
        this.type = type;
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

    public ExternalPromoCodeViewModel getExternalPromoCodeViewModel() {
        return externalPromoCodeViewModel;
    }

    public void setExternalPromoCodeViewModel(ExternalPromoCodeViewModel externalPromoCodeViewModel) {
        this.externalPromoCodeViewModel = externalPromoCodeViewModel;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public RedirectType getRedirectType() {
        // Resolved anew on each call rather than cached. A null or unknown type yields BTN, so the
        // result is never null.
        return RedirectType.resolveRedirectType(getType());
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean hasFixedPosition() {
        // Filled by RedirectMapper from the domain isHaveFixedPosition and not copied back by
        // toRedirect.
        return hasFixedPosition;
    }

    public void setHasFixedPosition(boolean hasFixedPosition) {
        this.hasFixedPosition = hasFixedPosition;
    }

    public boolean isDeepLink() {
        return isDeepLink;
    }

    public void setDeepLink(boolean deepLink) {
        isDeepLink = deepLink;
    }

    public boolean isDynamicDeepLink() {
        return isDynamicDeepLink;
    }

    public void setDynamicDeepLink(boolean dynamicDeepLink) {
        isDynamicDeepLink = dynamicDeepLink;
    }

    public boolean isDynamicExternalLink() {
        return isDynamicExternalLink;
    }

    public void setDynamicExternalLink(boolean dynamicExternalLink) {
        isDynamicExternalLink = dynamicExternalLink;
    }

    public boolean isExternalLink() {
        return isExternalLink;
    }

    public void setExternalLink(boolean externalLink) {
        isExternalLink = externalLink;
    }

    public boolean isInviteLink() {
        return isInviteLink;
    }

    public void setInviteLink(boolean inviteLink) {
        isInviteLink = inviteLink;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setLink(boolean link) {
        isLink = link;
    }

    public boolean isButton() {
        return isButton;
    }

    public void setButton(boolean button) {
        isButton = button;
    }

    public boolean hasBackgroundColor() {
        return hasBackgroundColor;
    }

    public void setHasBackgroundColor(boolean hasBackgroundColor) {
        this.hasBackgroundColor = hasBackgroundColor;
    }

    public void setInternalLink(boolean internalLink) {
        this.internalLink = internalLink;
    }

    public boolean isInternalLink() {
        return internalLink;
    }
}
