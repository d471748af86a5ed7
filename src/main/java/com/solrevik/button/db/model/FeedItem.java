/*
 * Holds one feed post row for greenDAO: its state, date, post id, the sending user's id and an
 * optional media item id. Once __setDaoSession attaches a DaoSession, getUserItem loads the sender
 * by senderUserId, getMediaContentItem loads the media by mediaContentItemId, and
 * getFeedAnswerItemList queries the post's answers by its own id. Each to-one result is reused
 * until its id changes, and the answer list until resetFeedAnswerItemList. delete, update and
 * refresh forward to the entity's own DAO.
 */
package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.FeedAnswerItemDao;
import com.solrevik.button.db.model.dao.FeedItemDao;
import com.solrevik.button.db.model.dao.MediaContentItemDao;
import com.solrevik.button.db.model.dao.UserItemDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class FeedItem {

    private Long id;
    private Integer state;
    private java.util.Date date;
    private String postId;
    private Long senderUserId;
    private Long mediaContentItemId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FeedItemDao myDao;

    /**
     * The user relation is the sender, keyed by senderUserId rather than a userId field.
     */
    private UserItem userItem;
    private Long userItem__resolvedKey;

    private MediaContentItem mediaContentItem;
    private Long mediaContentItem__resolvedKey;

    private List<FeedAnswerItem> feedAnswerItemList;

    public FeedItem() {
    }

    public FeedItem(Long id) {
        this.id = id;
    }

    public FeedItem(Long id, Integer state, java.util.Date date, String postId, Long senderUserId, Long mediaContentItemId) {
        this.id = id;
        this.state = state;
        this.date = date;
        this.postId = postId;
        this.senderUserId = senderUserId;
        this.mediaContentItemId = mediaContentItemId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: the relation getters, delete, update and refresh then
        // throw DaoException unless the relation is already resolved.
        myDao = daoSession != null ? daoSession.getFeedItemDao() : null;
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

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public Long getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(Long senderUserId) {
        this.senderUserId = senderUserId;
    }

    public Long getMediaContentItemId() {
        return mediaContentItemId;
    }

    public void setMediaContentItemId(Long mediaContentItemId) {
        this.mediaContentItemId = mediaContentItemId;
    }

    /** To-one relationship, resolved on first access. */
    public UserItem getUserItem() {
        Long __key = this.senderUserId;
        // Loads again when nothing is resolved or senderUserId has changed; with senderUserId
        // null, every call loads again because the resolved key stays null.
        if (userItem__resolvedKey == null || !userItem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserItemDao targetDao = daoSession.getUserItemDao();
            // Loaded outside the lock, so two threads may both load and the later assignment
            // stays.
            UserItem userItemNew = targetDao.load(__key);
            synchronized (this) {
                userItem = userItemNew;
            	userItem__resolvedKey = __key;
            }
        }
        return userItem;
    }

    public void setUserItem(UserItem userItem) {
        synchronized (this) {
            this.userItem = userItem;
            // Writes senderUserId, so setting a user here changes whom the post is from and marks
            // it resolved for the next get.
            senderUserId = userItem == null ? null : userItem.getId();
            userItem__resolvedKey = senderUserId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MediaContentItem getMediaContentItem() {
        Long __key = this.mediaContentItemId;
        // Loads again when nothing is resolved or mediaContentItemId has changed, for example from
        // resolved 12 to 15.
        if (mediaContentItem__resolvedKey == null || !mediaContentItem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaContentItemDao targetDao = daoSession.getMediaContentItemDao();
            MediaContentItem mediaContentItemNew = targetDao.load(__key);
            synchronized (this) {
                mediaContentItem = mediaContentItemNew;
            	mediaContentItem__resolvedKey = __key;
            }
        }
        return mediaContentItem;
    }

    public void setMediaContentItem(MediaContentItem mediaContentItem) {
        synchronized (this) {
            this.mediaContentItem = mediaContentItem;
            // A media item without an id, or a null one, leaves the key null, so the next get goes
            // to the DAO.
            mediaContentItemId = mediaContentItem == null ? null : mediaContentItem.getId();
            mediaContentItem__resolvedKey = mediaContentItemId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<FeedAnswerItem> getFeedAnswerItemList() {
        if (feedAnswerItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FeedAnswerItemDao targetDao = daoSession.getFeedAnswerItemDao();
            // Queried outside the lock using this post's id as read at call time.
            List<FeedAnswerItem> feedAnswerItemListNew = targetDao._queryFeedItem_FeedAnswerItemList(id);
            synchronized (this) {
                // Checked again under the lock, so a list another thread stored first is kept and
                // this result is dropped.
                if(feedAnswerItemList == null) {
                    feedAnswerItemList = feedAnswerItemListNew;
                }
            }
        }
        return feedAnswerItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFeedAnswerItemList() {
        // The next getFeedAnswerItemList queries again, so answers stored since the last query
        // appear.
        feedAnswerItemList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
