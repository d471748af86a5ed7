package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.OfferChannelItemDao;

public class OfferChannelItem {
    private Long expiresAt;
    private Long conversationId;
    private String terms;

    private Long id;
    private String remoteId;
    private String channelId;
    private String title;
    private String channelDescription;
    private String iconUrl;
    private String goUrl;
    private String category;
    private Integer state;
    private Integer sortOrder;

    private transient DaoSession daoSession;
    private transient OfferChannelItemDao myDao;

    public OfferChannelItem() {
    }

    public OfferChannelItem(Long id) {
        this.id = id;
    }

    public OfferChannelItem(Long id, String remoteId, String channelId, String title, String channelDescription, String iconUrl, String goUrl, String category, Integer state, Integer sortOrder) {
        this.id = id;
        this.remoteId = remoteId;
        this.channelId = channelId;
        this.title = title;
        this.channelDescription = channelDescription;
        this.iconUrl = iconUrl;
        this.goUrl = goUrl;
        this.category = category;
        this.state = state;
        this.sortOrder = sortOrder;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOfferChannelItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public void setGoUrl(String goUrl) {
        this.goUrl = goUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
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

    public String getCode() {
        return remoteId;
    }

    public void setCode(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getName() {
        return title;
    }

    public void setName(String title) {
        this.title = title;
    }

    public String getDescription() {
        return channelDescription;
    }

    public void setDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public String getImageUrl() {
        return iconUrl;
    }

    public void setImageUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDetails() {
        return goUrl;
    }

    public void setDetails(String goUrl) {
        this.goUrl = goUrl;
    }

    public String getLabel() {
        return category;
    }

    public void setLabel(String category) {
        this.category = category;
    }

    public Integer getType() {
        return state;
    }

    public void setType(Integer state) {
        this.state = state;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    /** The conversation that shows this channel's offers, or null. */
    public ConversationItem getOffer() {
        if (daoSession == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        return daoSession.getConversationItemDao().queryBuilder()
                .where(com.solrevik.button.db.model.dao.ConversationItemDao.Properties.OfferChannelId.eq(id))
                .limit(1)
                .unique();
    }
}
