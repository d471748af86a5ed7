package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.MediaContentItemDao;

public class MediaContentItem {

    /** Media types (type column): what the content is used as. */
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int AVATAR = 4;

    /** Media kinds (kind column): how the content is converted, sent and shown. */
    public static final int KIND_IMAGE = 1;
    public static final int KIND_VIDEO = 2;
    public static final int KIND_AUDIO = 3;
    public static final int KIND_FILE = 4;
    public static final int KIND_LINK = 5;

    /** Marks a lookup that found nothing (kept in caches in place of null). */
    public static final MediaContentItem INSTANCE = new MediaContentItem();
    private java.util.Date capturedAt;

    private Long id;
    private String extMediaId;
    private Integer state;
    private Integer type;
    private Integer kind;
    private String url;
    private String bucket;
    private String caption;
    private Float duration;
    private Float aspectRatio;
    private String fileName;
    private String thumbnailUrl;
    private String tenorUrl;
    private String mediaKey;

    private transient DaoSession daoSession;
    private transient MediaContentItemDao myDao;

    public MediaContentItem() {
    }

    public MediaContentItem(Long id) {
        this.id = id;
    }

    public MediaContentItem(Long id, String extMediaId, Integer state, Integer type, Integer kind, String url, String bucket, String caption, Float duration, Float aspectRatio, String fileName, String thumbnailUrl, String tenorUrl, String mediaKey) {
        this.id = id;
        this.extMediaId = extMediaId;
        this.state = state;
        this.type = type;
        this.kind = kind;
        this.url = url;
        this.bucket = bucket;
        this.caption = caption;
        this.duration = duration;
        this.aspectRatio = aspectRatio;
        this.fileName = fileName;
        this.thumbnailUrl = thumbnailUrl;
        this.tenorUrl = tenorUrl;
        this.mediaKey = mediaKey;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMediaContentItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExtMediaId() {
        return extMediaId;
    }

    public void setExtMediaId(String extMediaId) {
        this.extMediaId = extMediaId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public Float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(Float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTenorUrl() {
        return tenorUrl;
    }

    public void setTenorUrl(String tenorUrl) {
        this.tenorUrl = tenorUrl;
    }

    public String getMediaKey() {
        return extMediaId;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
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

    public Integer getStatus() {
        return state;
    }

    public void setStatus(Integer state) {
        this.state = state;
    }

    public java.util.Date getCreationDate() {
        return capturedAt;
    }

    public void setCreationDate(java.util.Date capturedAt) {
        this.capturedAt = capturedAt;
    }

    public java.util.Date getCapturedAt() {
        return capturedAt;
    }

    public void setCapturedAt(java.util.Date capturedAt) {
        this.capturedAt = capturedAt;
    }

    public java.util.Date getDate() {
        return capturedAt;
    }

    public void setDate(java.util.Date capturedAt) {
        this.capturedAt = capturedAt;
    }

    public String getExternalId() {
        return extMediaId;
    }

    public void setExternalId(String extMediaId) {
        this.extMediaId = extMediaId;
    }

    public String getKey() {
        return extMediaId;
    }

    public String getUuid() {
        return extMediaId;
    }

    public Float getSize() {
        return aspectRatio;
    }

    public void setSize(Float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public Float getScale() {
        return aspectRatio;
    }

    public void setScale(Float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    private java.util.List<MediaItem> mediaItemList;

    /** To-many relationship: the stored files of this media content, resolved on first access. */
    public java.util.List<MediaItem> getMediaItemList() {
        if (mediaItemList == null) {
            if (daoSession == null) {
                throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
            }
            mediaItemList = daoSession.getMediaItemDao().queryBuilder()
                    .where(com.solrevik.button.db.model.dao.MediaItemDao.Properties.MediaContentId.eq(id))
                    .list();
        }
        return mediaItemList;
    }

    public java.util.List<MediaItem> getMediaItems() {
        return getMediaItemList();
    }

    public synchronized void resetMediaItemList() {
        mediaItemList = null;
    }
}
