package ru.brivarix.feed_sdk.data.offer.entity;

import ru.brivarix.feed_sdk.data.offer.OfferItem;

/**
 * An offer (feed item) as the feed server sends it; the host sees it as an OfferItem.
 */
public class OfferEntity implements OfferItem {
    private String id;
    private String innerId;
    private String name;
    private String type;
    private String offerType;
    private String region;
    private String subgroupId;
    private String favoriteDatetime;
    private DataOfferEntity data;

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

    public DataOfferEntity getData() {
        return data;
    }

    public void setData(DataOfferEntity data) {
        this.data = data;
    }
}
