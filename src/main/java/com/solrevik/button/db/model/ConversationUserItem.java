/*
 * Links one user to one chat in greenDAO through conversationId and userId, together with that
 * membership's typing date, added date and admin flag. After __setDaoSession attaches a
 * DaoSession, getConversationItem and getUserItem load the chat and the user lazily and keep them
 * until the matching id changes. delete, update and refresh go through the entity's own DAO, and
 * the alias methods at the end read and write the same fields under other names.
 */
package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.ConversationItemDao;
import com.solrevik.button.db.model.dao.ConversationUserItemDao;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.UserItemDao;

import de.greenrobot.dao.DaoException;

public class ConversationUserItem {

    private Long id;
    private java.util.Date lastTypingDate;
    private java.util.Date addedDate;
    private Boolean isAdmin;
    private Long conversationId;
    private Long userId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ConversationUserItemDao myDao;

    private ConversationItem conversationItem;
    private Long conversationItem__resolvedKey;

    private UserItem userItem;
    private Long userItem__resolvedKey;

    public ConversationUserItem() {
    }

    public ConversationUserItem(Long id) {
        this.id = id;
    }

    public ConversationUserItem(Long id, java.util.Date lastTypingDate, java.util.Date addedDate, Boolean isAdmin, Long conversationId, Long userId) {
        this.id = id;
        this.lastTypingDate = lastTypingDate;
        this.addedDate = addedDate;
        this.isAdmin = isAdmin;
        this.conversationId = conversationId;
        this.userId = userId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both, after which the relation getters, delete, update and refresh
        // throw DaoException unless a relation is already resolved for its current id.
        myDao = daoSession != null ? daoSession.getConversationUserItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getLastTypingDate() {
        return lastTypingDate;
    }

    public void setLastTypingDate(java.util.Date lastTypingDate) {
        this.lastTypingDate = lastTypingDate;
    }

    public java.util.Date getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(java.util.Date addedDate) {
        this.addedDate = addedDate;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /** To-one relationship, resolved on first access. */
    public ConversationItem getConversationItem() {
        Long __key = this.conversationId;
        // Loads again when no chat is resolved or conversationId has changed since; for example,
        // with key 3 resolved and conversationId now 4, chat 4 is loaded. The load runs outside
        // the lock, so concurrent callers may each load and the last assignment stays.
        if (conversationItem__resolvedKey == null || !conversationItem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConversationItemDao targetDao = daoSession.getConversationItemDao();
            ConversationItem conversationItemNew = targetDao.load(__key);
            synchronized (this) {
                conversationItem = conversationItemNew;
            	conversationItem__resolvedKey = __key;
            }
        }
        return conversationItem;
    }

    public void setConversationItem(ConversationItem conversationItem) {
        synchronized (this) {
            this.conversationItem = conversationItem;
            // Keeps conversationId in step with the object and marks the relation resolved, so the
            // next getConversationItem returns this object without a load.
            conversationId = conversationItem == null ? null : conversationItem.getId();
            conversationItem__resolvedKey = conversationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserItem getUserItem() {
        Long __key = this.userId;
        // Same rule keyed by userId: setUserId alone leaves the old user cached but no longer
        // matching, so the next call loads again.
        if (userItem__resolvedKey == null || !userItem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserItemDao targetDao = daoSession.getUserItemDao();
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
            // A user without an id leaves the resolved key null, so the next getUserItem goes to
            // the DAO.
            userId = userItem == null ? null : userItem.getId();
            userItem__resolvedKey = userId;
        }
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


    /**
     * getJoinedAt, getJoinedDate and their setters all use lastTypingDate, not addedDate.
     */
    public java.util.Date getJoinedAt() {
        return lastTypingDate;
    }

    public void setJoinedAt(java.util.Date lastTypingDate) {
        this.lastTypingDate = lastTypingDate;
    }

    public java.util.Date getJoinedDate() {
        return lastTypingDate;
    }

    public void setJoinedDate(java.util.Date lastTypingDate) {
        this.lastTypingDate = lastTypingDate;
    }

    /**
     * getCreatedAt and setCreatedAt map to addedDate.
     */
    public java.util.Date getCreatedAt() {
        return addedDate;
    }

    public void setCreatedAt(java.util.Date addedDate) {
        this.addedDate = addedDate;
    }

    /**
     * getSender, setSender and setOwner all use the isAdmin field.
     */
    public Boolean getSender() {
        return isAdmin;
    }

    public void setSender(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setOwner(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }
}
