package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.ContentOfferItemDao;

import java.util.List;

public class ContentOfferItem {
    private Long userId;

    private Long id;
    private Integer state;
    private String hashsum;
    private String largeImageUrl;
    private String mediumImageUrl;
    private String videoUrl;
    private String offerDescription;
    private String offerId;
    private String smallImageUrl;
    private String subtitle;
    private String terms;
    private String title;
    private String redeemUrl;
    private String redeemCode;
    private String redeemTitle;
    private String buttonText;
    private String text;
    private String type;
    private java.util.Date addedDate;
    private java.util.Date validDate;
    private String qrCode;
    private String subtype;
    private Integer channelOrder;
    private Integer dailyOrder;
    private Long offerChannelId;
    private String partnerId;
    private String partnerOfferType;
    private Integer status;
    private Long timestamp;
    private Integer priority;
    private Integer listPosition;
    private String code;
    private Integer sortOrder;
    private String remoteId;

    private transient DaoSession daoSession;
    private transient ContentOfferItemDao myDao;
    private List<Merchant> items;

    public ContentOfferItem() {
    }

    public ContentOfferItem(Long id) {
        this.id = id;
    }

    public ContentOfferItem(Long id, Integer state, String hashsum, String largeImageUrl, String mediumImageUrl, String videoUrl, String offerDescription, String offerId, String smallImageUrl, String subtitle, String terms, String title, String redeemUrl, String redeemCode, String redeemTitle, String buttonText, String text, String type, java.util.Date addedDate, java.util.Date validDate, String qrCode, String subtype, Integer channelOrder, Integer dailyOrder, Long offerChannelId, String partnerId, String partnerOfferType, Integer status, Long timestamp, Integer priority, Integer listPosition, String code, Integer sortOrder, String remoteId) {
        this.id = id;
        this.state = state;
        this.hashsum = hashsum;
        this.largeImageUrl = largeImageUrl;
        this.mediumImageUrl = mediumImageUrl;
        this.videoUrl = videoUrl;
        this.offerDescription = offerDescription;
        this.offerId = offerId;
        this.smallImageUrl = smallImageUrl;
        this.subtitle = subtitle;
        this.terms = terms;
        this.title = title;
        this.redeemUrl = redeemUrl;
        this.redeemCode = redeemCode;
        this.redeemTitle = redeemTitle;
        this.buttonText = buttonText;
        this.text = text;
        this.type = type;
        this.addedDate = addedDate;
        this.validDate = validDate;
        this.qrCode = qrCode;
        this.subtype = subtype;
        this.channelOrder = channelOrder;
        this.dailyOrder = dailyOrder;
        this.offerChannelId = offerChannelId;
        this.partnerId = partnerId;
        this.partnerOfferType = partnerOfferType;
        this.status = status;
        this.timestamp = timestamp;
        this.priority = priority;
        this.listPosition = listPosition;
        this.code = code;
        this.sortOrder = sortOrder;
        this.remoteId = remoteId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContentOfferItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getHashsum() {
        return hashsum;
    }

    public void setHashsum(String hashsum) {
        this.hashsum = hashsum;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public String getMediumImageUrl() {
        return mediumImageUrl;
    }

    public void setMediumImageUrl(String mediumImageUrl) {
        this.mediumImageUrl = mediumImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedeemUrl() {
        return redeemUrl;
    }

    public void setRedeemUrl(String redeemUrl) {
        this.redeemUrl = redeemUrl;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public String getRedeemTitle() {
        return redeemTitle;
    }

    public void setRedeemTitle(String redeemTitle) {
        this.redeemTitle = redeemTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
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

    public java.util.Date getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(java.util.Date addedDate) {
        this.addedDate = addedDate;
    }

    public java.util.Date getValidDate() {
        return validDate;
    }

    public void setValidDate(java.util.Date validDate) {
        this.validDate = validDate;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public Integer getChannelOrder() {
        return channelOrder;
    }

    public void setChannelOrder(Integer channelOrder) {
        this.channelOrder = channelOrder;
    }

    public Integer getDailyOrder() {
        return dailyOrder;
    }

    public void setDailyOrder(Integer dailyOrder) {
        this.dailyOrder = dailyOrder;
    }

    public Long getOfferChannelId() {
        return offerChannelId;
    }

    public void setOfferChannelId(Long offerChannelId) {
        this.offerChannelId = offerChannelId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerOfferType() {
        return partnerOfferType;
    }

    public void setPartnerOfferType(String partnerOfferType) {
        this.partnerOfferType = partnerOfferType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getListPosition() {
        return listPosition;
    }

    public void setListPosition(Integer listPosition) {
        this.listPosition = listPosition;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    /** To-many relationship (the offer's audio items), resolved on first access. */
    public List<Merchant> getItems() {
        if (items == null) {
            if (daoSession == null) {
                throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
            }
            List<Merchant> itemsNew = daoSession.getOfferInsertionAudioItemDao().findByOfferId(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    public boolean hasItems() {
        return !getItems().isEmpty();
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

    public String getDescription() {
        return offerDescription;
    }

    public void setDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public String getName() {
        return title;
    }

    public void setName(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return redeemUrl;
    }

    public void setLinkUrl(String redeemUrl) {
        this.redeemUrl = redeemUrl;
    }

    public String getButtonTitle() {
        return buttonText;
    }

    public void setButtonTitle(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getBody() {
        return text;
    }

    public void setBody(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return largeImageUrl;
    }

    public void setImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public String getCategory() {
        return subtype;
    }

    public void setCategory(String subtype) {
        this.subtype = subtype;
    }

    public Long getChannelId() {
        return offerChannelId;
    }

    public void setChannelId(Long offerChannelId) {
        this.offerChannelId = offerChannelId;
    }

    public java.util.Date getEndDate() {
        return validDate;
    }

    public void setEndDate(java.util.Date validDate) {
        this.validDate = validDate;
    }

    public java.util.Date getUpdatedDate() {
        return addedDate;
    }

    public void setUpdatedDate(java.util.Date addedDate) {
        this.addedDate = addedDate;
    }

    public String getQrCodeUrl() {
        return qrCode;
    }

    public void setQrCodeUrl(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getRedeemQrUrl() {
        return qrCode;
    }

    public String getRedeemUrlText() {
        return redeemTitle;
    }

    public String getTermsConditions() {
        return terms;
    }

    public void setTermsConditions(String terms) {
        this.terms = terms;
    }

    public String getOfferCode() {
        return redeemCode;
    }

    public String getOfferKey() {
        return remoteId;
    }

    public String getProvider() {
        return code;
    }

    public Integer getRank() {
        return listPosition;
    }

    public String getReference() {
        return remoteId;
    }

    public String getRewardId() {
        return offerId;
    }

    public Integer getDailyIndex() {
        return dailyOrder;
    }

    public String getNote() {
        return hashsum;
    }

    public String getContentType() {
        return code;
    }

    public void setContentType(String code) {
        this.code = code;
    }

    public Integer getDisplayType() {
        return listPosition;
    }

    public void setDisplayType(Integer listPosition) {
        this.listPosition = listPosition;
    }

    public Integer getChatIndexPosition() {
        return channelOrder;
    }

    public void setChatIndexPosition(Integer channelOrder) {
        this.channelOrder = channelOrder;
    }

    public Integer getDetailsPosition() {
        return priority;
    }

    public void setDetailsPosition(Integer priority) {
        this.priority = priority;
    }

    public Integer getAction() {
        return status;
    }

    public void setAction(Integer status) {
        this.status = status;
    }

    public String getChannelRemoteId() {
        return partnerOfferType;
    }

    public void setChannelRemoteId(String partnerOfferType) {
        this.partnerOfferType = partnerOfferType;
    }

    public Long getUserId() {
        return offerChannelId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /** Fills each missing image size from the nearest size the offer has. */
    public void resolveVisuals() {
        if (largeImageUrl == null) {
            largeImageUrl = mediumImageUrl != null ? mediumImageUrl : smallImageUrl;
        }
        if (mediumImageUrl == null) {
            mediumImageUrl = largeImageUrl != null ? largeImageUrl : smallImageUrl;
        }
        if (smallImageUrl == null) {
            smallImageUrl = mediumImageUrl;
        }
    }
}
