package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.NewsItemDao;

public class NewsItem {

    private Long id;
    private Long userId;
    private Integer type;
    private Boolean read;
    private String displayName;
    private java.util.Date date;
    private String DATA1;
    private Integer DATA2;

    private transient DaoSession daoSession;
    private transient NewsItemDao myDao;

    public NewsItem() {
    }

    public NewsItem(Long id) {
        this.id = id;
    }

    public NewsItem(Long id, Long userId, Integer type, Boolean read, String displayName, java.util.Date date, String DATA1, Integer DATA2) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.read = read;
        this.displayName = displayName;
        this.date = date;
        this.DATA1 = DATA1;
        this.DATA2 = DATA2;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNewsItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getDATA1() {
        return DATA1;
    }

    public void setDATA1(String DATA1) {
        this.DATA1 = DATA1;
    }

    public Integer getDATA2() {
        return DATA2;
    }

    public void setDATA2(Integer DATA2) {
        this.DATA2 = DATA2;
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

    public Long getNewsId() {
        return id;
    }

    public java.util.Date getPublishedAt() {
        return date;
    }

    public void setPublishedAt(java.util.Date date) {
        this.date = date;
    }

    public Long getOwnerId() {
        return userId;
    }

    public void setOwnerId(Long userId) {
        this.userId = userId;
    }

    public Boolean getPinned() {
        return read;
    }

    public void setPinned(Boolean read) {
        this.read = read;
    }

    public String getHeadline() {
        return displayName;
    }

    public void setHeadline(String displayName) {
        this.displayName = displayName;
    }

    public String getBody() {
        return DATA1;
    }

    public Integer getPriority() {
        return type;
    }

    public void setPriority(Integer type) {
        this.type = type;
    }

    /** To-one relationship: the user this news item is about. */
    public UserItem getUserItem() {
        if (userId == null) {
            return null;
        }
        if (daoSession == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        return daoSession.getUserItemDao().load(userId);
    }

    public void setBody(String DATA1) {
        this.DATA1 = DATA1;
    }
}
