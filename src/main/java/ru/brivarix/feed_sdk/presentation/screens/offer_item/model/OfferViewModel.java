package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;

/**
 * An offer as the screens show it.
 */
public class OfferViewModel implements Serializable {
    private String id;
    private String innerId;
    private String name;
    private String type;
    private String offerType;
    private String region;
    private String subgroupId;
    private String favoriteDatetime;
    private String displayType;
    private DataOfferViewModel data;
    private boolean isOfferType;
    private boolean isFeedItemType;
    private boolean telco;
    private boolean feed;
    private boolean mgm;
    private boolean standart;
    private boolean unique;
    private boolean hasFeedback;
    private boolean hasAudio;
    private boolean hasVideo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInnerId() {
        return innerId;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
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

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public DataOfferViewModel getData() {
        return data;
    }

    public void setData(DataOfferViewModel data) {
        this.data = data;
    }

    public boolean isOfferType() {
        return isOfferType;
    }

    public void setIsOfferType(boolean isOfferType) {
        this.isOfferType = isOfferType;
    }

    public boolean isFeedItemType() {
        return isFeedItemType;
    }

    public void setIsFeedItemType(boolean isFeedItemType) {
        this.isFeedItemType = isFeedItemType;
    }

    public boolean isTelco() {
        return telco;
    }

    public void setTelco(boolean telco) {
        this.telco = telco;
    }

    public boolean isFeed() {
        return feed;
    }

    public void setFeed(boolean feed) {
        this.feed = feed;
    }

    public boolean isMgm() {
        return mgm;
    }

    public void setMgm(boolean mgm) {
        this.mgm = mgm;
    }

    public boolean isStandart() {
        return standart;
    }

    public void setStandart(boolean standart) {
        this.standart = standart;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public boolean hasFeedback() {
        return hasFeedback;
    }

    public void setHasFeedback(boolean hasFeedback) {
        this.hasFeedback = hasFeedback;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }
}
