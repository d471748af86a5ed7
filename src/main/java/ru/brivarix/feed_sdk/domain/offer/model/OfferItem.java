/*
 * Holds one feed entry: display fields, a nested DataOffer, and tracking fields such as innerId,
 * region and subgroupId. Two separate strings classify the entry: type picks offer, action or
 * feedItem, while feedType picks the feed flavour and defaults to feed. The has* checks look into
 * DataOffer for feedback, audio and video.
 */
package ru.brivarix.feed_sdk.domain.offer.model;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.utils.ViewUtils;

public class OfferItem {

    private String id;
    private String name;
    private String type;
    private String description;
    private String imageUrl;
    private String buttonText;
    private String url;
    private String color;
    private DataOffer data;

    /**
     * Starts as feed, so a fresh item answers true to isFeed and false to isTelco, isMgm,
     * isStandart and isUnique.
     */
    private String feedType = "feed";
    private String innerId;
    private String offerType;
    private String region;
    private String subgroupId;
    private String favoriteDatetime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public DataOffer getData() {
        return data;
    }

    public void setData(DataOffer data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFeedType(String feedType) {
        // an empty value falls back to the default feed type
        this.feedType = TextUtils.isEmpty(feedType) ? "feed" : feedType;
    }

    public String getFeedType() {
        return feedType;
    }

    /**
     * Calls type.equals, so type must be set before this call; isAction below uses
     * TextUtils.equals and returns false on a null type.
     */
    public boolean isOffer() {
        return type.equals("offer");
    }
    public boolean isAction() {
        return TextUtils.equals(type, "action");
    }

    /**
     * Same precondition as isOffer: type must be non-null.
     */
    public boolean isFeedItem() {
        return type.equals("feedItem");
    }

    /**
     * The feedType checks exclude each other because each compares against a different literal.
     * Since setFeedType never stores null or empty, exactly one holds when the value is one of
     * these five strings, and none holds for any other value.
     */
    public boolean isTelco() {
        return TextUtils.equals(feedType, "telco");
    }

    public boolean isFeed() {
        return TextUtils.equals(feedType, "feed");
    }

    public boolean isMgm() {
        return TextUtils.equals(feedType, "mgm");
    }

    public boolean isStandart() {
        return TextUtils.equals(feedType, "standart");
    }

    public boolean isUnique() {
        return TextUtils.equals(feedType, "unique");
    }

    /**
     * The three has* checks call getData() without a null check, so data must be set first. They
     * differ in what counts as present: a non-null feedback or video object, or an audio
     * collection that ViewUtils.isEmpty reports as non-empty.
     */
    public boolean hasFeedback() {
        return getData().getFeedback() != null;
    }

    public boolean hasAudios() {
        return !ViewUtils.isEmpty(getData().getAudios());
    }

    public boolean hasVideo() {
        return getData().getVideo() != null;
    }

    public String getInnerId() {
        return innerId;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSubgroupId() {
        return subgroupId;
    }

    public void setSubgroupId(String subgroupId) {
        this.subgroupId = subgroupId;
    }

    public String getFavoriteDatetime() {
        return favoriteDatetime;
    }

    public void setFavoriteDatetime(String favoriteDatetime) {
        this.favoriteDatetime = favoriteDatetime;
    }
}
