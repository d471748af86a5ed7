/*
 * Holds one chat row for greenDAO and loads its related rows lazily. Once __setDaoSession attaches
 * a DaoSession, getUserItem and getMessageItem load the user and the entered message by userId and
 * enteredMessageId, and getMessageItemList queries the chat's messages by its id. getLastMessage,
 * getLinkedItem and getGroup load by lastMessageId, linkedId and offerChannelId. Each cached
 * to-one relation is tied to the id it was loaded for, so changing that id makes the next read
 * load again, and resetRelations forces every cache to reload. Many alias accessors read and write
 * the same few fields under other names, so a write through one alias shows through all of them.
 */
package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.ConversationItemDao;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.MessageItemDao;
import com.solrevik.button.db.model.dao.UserItemDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class ConversationItem {

    /** Name of the support (assistance) conversation until the server names it. */
    public static final String ASSISTANCE_NAME = "Support";
    /**
     * The fields from type down to foundMessage are not taken by the full constructor, so they
     * start null and are filled only by their setters; lastMessage and foundMessage hold loaded
     * MessageItem objects rather than ids.
     */
    private Integer type;
    private Boolean hidden;
    private Boolean isContact;
    private java.util.Date sortDate;
    private Long lastMessageId;
    private Long linkedId;
    private String identifier;
    private String extNumber;
    private Boolean unread;
    private String text;
    private String avatarUrl;
    private Boolean archived;
    private Boolean active;
    private Boolean synced;
    private Long avatarMediaContentId;
    private String avatarThumbnailUrl;
    /**
     * Cache for getLastMessage; setLastMessageId clears it when the id changes, and setLastMessage
     * fills it directly.
     */
    private MessageItem lastMessage;
    private MessageItem foundMessage;

    /**
     * Values kept in state: isClosed compares against LEAVED, and getStatus reports 0, the CREATED
     * value, while state is null.
     */
    public static final int CREATED = 0;
    public static final int SYNCED = 1;
    public static final int LEAVED = 3;
    public static final int ASSISTANCE = 4;

	public static final Integer MAX_ORDER = 1000;

    private Long id;
    private java.util.Date creationDate;
    private Long creatorUserId;
    private java.util.Date lastMessageDate;
    private String name;
    private Boolean sendLocation;
    private Integer state;
    private String extConversationId;
    private String extAvatarId;
    private Integer unreadMessages;
    private java.util.Date muteDate;
    private Boolean markedDeleted;
    private Boolean isAdmin;
    private Boolean personal;
    private Boolean supportGroup;
    private java.util.Date since;
    private Integer orderIndex;
    private Boolean visibleInChatList;
    /**
     * setPartner fills DATA1 with the partner's referral code, or null when the partner is null.
     */
    private String DATA1;
    private Integer DATA2;
    private String avatarBucket;
    private Long userId;
    private Long enteredMessageId;
    private Long offerChannelId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ConversationItemDao myDao;

    /**
     * The cached user counts only while userItem__resolvedKey equals userId; a null resolved key
     * means nothing is loaded yet.
     */
    private UserItem userItem;
    private Long userItem__resolvedKey;

    /**
     * Same scheme as userItem, keyed by enteredMessageId.
     */
    private MessageItem messageItem;
    private Long messageItem__resolvedKey;

    /**
     * A null list means not yet queried; getMessageItemList fills it, and resetMessageItemList or
     * resetRelations set it back to null.
     */
    private List<MessageItem> messageItemList;

    public ConversationItem() {
    }

    public ConversationItem(Long id) {
        this.id = id;
    }

    /**
     * Takes exactly the fields from id through offerChannelId; the extra fields declared above
     * start null, as do all relation caches.
     */
    public ConversationItem(Long id, java.util.Date creationDate, Long creatorUserId, java.util.Date lastMessageDate, String name, Boolean sendLocation, Integer state, String extConversationId, String extAvatarId, Integer unreadMessages, java.util.Date muteDate, Boolean markedDeleted, Boolean isAdmin, Boolean personal, Boolean supportGroup, java.util.Date since, Integer orderIndex, Boolean visibleInChatList, String DATA1, Integer DATA2, String avatarBucket, Long userId, Long enteredMessageId, Long offerChannelId) {
        this.id = id;
        this.creationDate = creationDate;
        this.creatorUserId = creatorUserId;
        this.lastMessageDate = lastMessageDate;
        this.name = name;
        this.sendLocation = sendLocation;
        this.state = state;
        this.extConversationId = extConversationId;
        this.extAvatarId = extAvatarId;
        this.unreadMessages = unreadMessages;
        this.muteDate = muteDate;
        this.markedDeleted = markedDeleted;
        this.isAdmin = isAdmin;
        this.personal = personal;
        this.supportGroup = supportGroup;
        this.since = since;
        this.orderIndex = orderIndex;
        this.visibleInChatList = visibleInChatList;
        this.DATA1 = DATA1;
        this.DATA2 = DATA2;
        this.avatarBucket = avatarBucket;
        this.userId = userId;
        this.enteredMessageId = enteredMessageId;
        this.offerChannelId = offerChannelId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both references, which detaches the entity: the to-one and to-many
        // getters, delete, update and refresh then throw DaoException, while getLastMessage,
        // getLinkedItem and getGroup return what they hold or null.
        myDao = daoSession != null ? daoSession.getConversationItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(java.util.Date creationDate) {
        this.creationDate = creationDate;
    }

    public Long getCreatorUserId() {
        return creatorUserId;
    }

    public void setCreatorUserId(Long creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public java.util.Date getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(java.util.Date lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getSendLocation() {
        return sendLocation;
    }

    public void setSendLocation(Boolean sendLocation) {
        this.sendLocation = sendLocation;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getExtConversationId() {
        return extConversationId;
    }

    public void setExtConversationId(String extConversationId) {
        this.extConversationId = extConversationId;
    }

    public String getExtAvatarId() {
        return extAvatarId;
    }

    public void setExtAvatarId(String extAvatarId) {
        this.extAvatarId = extAvatarId;
    }

    public Integer getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(Integer unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public java.util.Date getMuteDate() {
        return muteDate;
    }

    public void setMuteDate(java.util.Date muteDate) {
        this.muteDate = muteDate;
    }

    public Boolean getMarkedDeleted() {
        return markedDeleted;
    }

    public void setMarkedDeleted(Boolean markedDeleted) {
        this.markedDeleted = markedDeleted;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Boolean getPersonal() {
        return personal;
    }

    public void setPersonal(Boolean personal) {
        this.personal = personal;
    }

    public Boolean getSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(Boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public java.util.Date getSince() {
        return since;
    }

    public void setSince(java.util.Date since) {
        this.since = since;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public Boolean getVisibleInChatList() {
        return visibleInChatList;
    }

    public void setVisibleInChatList(Boolean visibleInChatList) {
        this.visibleInChatList = visibleInChatList;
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

    public String getAvatarBucket() {
        return avatarBucket;
    }

    public void setAvatarBucket(String avatarBucket) {
        this.avatarBucket = avatarBucket;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getEnteredMessageId() {
        return enteredMessageId;
    }

    public void setEnteredMessageId(Long enteredMessageId) {
        this.enteredMessageId = enteredMessageId;
    }

    public Long getOfferChannelId() {
        return offerChannelId;
    }

    public void setOfferChannelId(Long offerChannelId) {
        this.offerChannelId = offerChannelId;
    }

    /** To-one relationship, resolved on first access. */
    public UserItem getUserItem() {
        // Loads again when nothing is resolved yet or userId has changed since the last load; for
        // example, with resolved key 5 and userId now 9, user 9 is loaded. With userId null the
        // resolved key stays null, so every call goes back to the DAO.
        Long __key = this.userId;
        if (userItem__resolvedKey == null || !userItem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserItemDao targetDao = daoSession.getUserItemDao();
            // The load runs outside the lock and only the assignment of object and key is atomic,
            // so two threads may both load and the later write stays.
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
            // Keeps userId in step with the object and marks it resolved, so for a user that has
            // an id the next getUserItem returns this object without a DAO load, even when
            // detached.
            userId = userItem == null ? null : userItem.getId();
            userItem__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MessageItem getMessageItem() {
        Long __key = this.enteredMessageId;
        // Loads again when nothing is resolved or enteredMessageId has changed since the last
        // load.
        if (messageItem__resolvedKey == null || !messageItem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageItemDao targetDao = daoSession.getMessageItemDao();
            MessageItem messageItemNew = targetDao.load(__key);
            synchronized (this) {
                messageItem = messageItemNew;
            	messageItem__resolvedKey = __key;
            }
        }
        return messageItem;
    }

    public void setMessageItem(MessageItem messageItem) {
        synchronized (this) {
            this.messageItem = messageItem;
            // setLastMessage calls this as well, so the entered message follows the last message.
            enteredMessageId = messageItem == null ? null : messageItem.getId();
            messageItem__resolvedKey = enteredMessageId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MessageItem> getMessageItemList() {
        if (messageItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageItemDao targetDao = daoSession.getMessageItemDao();
            // Queries by this chat's id as read at call time; the load runs before the lock is
            // taken.
            List<MessageItem> messageItemListNew = targetDao._queryConversationItem_MessageItemList(id);
            synchronized (this) {
                // Checked again under the lock, so a list that another thread stored in the
                // meantime is kept and this query's result is dropped.
                if(messageItemList == null) {
                    messageItemList = messageItemListNew;
                }
            }
        }
        return messageItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMessageItemList() {
        messageItemList = null;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getIsContact() {
        return isContact;
    }

    public void setIsContact(Boolean isContact) {
        this.isContact = isContact;
    }

    public java.util.Date getSortDate() {
        return sortDate;
    }

    public void setSortDate(java.util.Date sortDate) {
        this.sortDate = sortDate;
    }

    public Long getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(Long lastMessageId) {
        // Null-safe comparison that clears the cached lastMessage only on a real change: 5 to 7 or
        // 5 to null clears it, while 5 to 5 or null to null keeps it, so the next getLastMessage
        // loads the new id.
        if (lastMessageId == null ? this.lastMessageId != null : !lastMessageId.equals(this.lastMessageId)) {
            lastMessage = null;
        }
        this.lastMessageId = lastMessageId;
    }

    public Long getLinkedId() {
        return linkedId;
    }

    public void setLinkedId(Long linkedId) {
        this.linkedId = linkedId;
    }

    /** The chat's id on the server (the USER_KEY column the lookups use mirrors EXT_CONVERSATION_ID). */
    public String getUserKey() {
        return extConversationId;
    }

    /**
     * Writes extConversationId, the same field behind getChatId, getChatKey, setChatId and setKey.
     */
    public void setUserKey(String userKey) {
        this.extConversationId = userKey;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getExtNumber() {
        return extNumber;
    }

    public void setExtNumber(String extNumber) {
        this.extNumber = extNumber;
    }

    /**
     * Alias of creationDate, as are getCreatedDate and setCreatedDate.
     */
    public java.util.Date getCreatedAt() {
        return creationDate;
    }

    public void setCreatedAt(java.util.Date creationDate) {
        this.creationDate = creationDate;
    }

    public java.util.Date getCreatedDate() {
        return creationDate;
    }

    public void setCreatedDate(java.util.Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Alias of creatorUserId, shared with getAdminId and setAdminId.
     */
    public Long getCreatorId() {
        return creatorUserId;
    }

    public void setCreatorId(Long creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    /**
     * Alias of unreadMessages; it is separate from the unread flag behind getUnread.
     */
    public Integer getUnreadCount() {
        return unreadMessages;
    }

    public void setUnreadCount(Integer unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    /**
     * Alias of muteDate, also readable through getMuteUntil, which has no setter.
     */
    public java.util.Date getMutedUntil() {
        return muteDate;
    }

    public void setMutedUntil(java.util.Date muteDate) {
        this.muteDate = muteDate;
    }

    public java.util.Date getMuteUntil() {
        return muteDate;
    }

    /**
     * Alias of extAvatarId, which getImageId, getAvatar and getAvatarFileName also return.
     */
    public String getAvatarId() {
        return extAvatarId;
    }

    public void setAvatarId(String extAvatarId) {
        this.extAvatarId = extAvatarId;
    }

    /**
     * Alias of avatarBucket, as are getAvatarRepository and getGroupKey.
     */
    public String getBucket() {
        return avatarBucket;
    }

    public String getChatId() {
        return extConversationId;
    }

    public void setChatId(String extConversationId) {
        this.extConversationId = extConversationId;
    }

    /**
     * Alias of markedDeleted.
     */
    public Boolean getDeleted() {
        return markedDeleted;
    }

    public void setDeleted(Boolean markedDeleted) {
        this.markedDeleted = markedDeleted;
    }

    /**
     * Alias of isAdmin, shared with getCreatedByMe, setCreatedByMe and isAdmin().
     */
    public Boolean getAdmin() {
        return isAdmin;
    }

    public void setAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Alias of visibleInChatList.
     */
    public Boolean getVisible() {
        return visibleInChatList;
    }

    public void setVisible(Boolean visibleInChatList) {
        this.visibleInChatList = visibleInChatList;
    }

    /**
     * lastMessageDate is reached through getMessageDate, getDate, getLastActivityDate,
     * getUpdatedAt and getUpdatedDate. It is separate from sortDate, which setLastMessage sets and
     * none of these change.
     */
    public java.util.Date getMessageDate() {
        return lastMessageDate;
    }

    public void setMessageDate(java.util.Date lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public java.util.Date getDate() {
        return lastMessageDate;
    }

    public void setDate(java.util.Date lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public java.util.Date getLastActivityDate() {
        return lastMessageDate;
    }

    public java.util.Date getUpdatedAt() {
        return lastMessageDate;
    }

    public void setUpdatedAt(java.util.Date lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public java.util.Date getUpdatedDate() {
        return lastMessageDate;
    }

    public void setUpdatedDate(java.util.Date lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    /**
     * Alias of name.
     */
    public String getTitle() {
        return name;
    }

    public void setTitle(String name) {
        this.name = name;
    }

    /**
     * Alias of the row id, as is getConversationKey.
     */
    public Long getConversationId() {
        return id;
    }

    /** The offer channel this conversation shows (offerChannelId), or null. */
    public OfferChannelItem getGroup() {
        // Returns null instead of throwing when no channel is set or the entity is detached;
        // nothing is cached, so each call loads from the DAO again.
        if (offerChannelId == null || daoSession == null) {
            return null;
        }
        return daoSession.getOfferChannelItemDao().load(offerChannelId);
    }

    public void setGroup(Boolean group) {
        // Stores the inverse in personal: true gives false, false gives true, and null stays null.
        // getDirect, getP2p, isDirect and isOneToOne read personal back without inverting it.
        this.personal = group == null ? null : !group;
    }

    public Boolean getDirect() {
        return personal;
    }

    public void setDirect(Boolean personal) {
        this.personal = personal;
    }

    public Boolean getUnread() {
        return unread;
    }

    public void setUnread(Boolean unread) {
        this.unread = unread;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Alias of type, as are setChatType and getConversationType.
     */
    public Integer getChatType() {
        return type;
    }

    public void setChatType(Integer type) {
        this.type = type;
    }

    public Integer getConversationType() {
        return type;
    }

    /** The chat's status as the newer screens read it: 0 until one is set (the chats made from messages set none). */
    public Integer getStatus() {
        // Only this getter puts 0 in place of null; getState still returns null in that case.
        return state == null ? Integer.valueOf(0) : state;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    /**
     * Alias of supportGroup, also read by isAssistance.
     */
    public Boolean getAssistant() {
        return supportGroup;
    }

    public void setAssistant(Boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public Long getContactId() {
        return userId;
    }

    /**
     * Changes userId without touching the cached userItem; when the value differs, the key no
     * longer matches and getUserItem loads again.
     */
    public void setContactId(Long userId) {
        this.userId = userId;
    }

    public Long getAdminId() {
        return creatorUserId;
    }

    public void setAdminId(Long creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public Long getAvatarMediaContentId() {
        return avatarMediaContentId;
    }

    public void setAvatarMediaContentId(Long avatarMediaContentId) {
        this.avatarMediaContentId = avatarMediaContentId;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    /** The last message, loaded by lastMessageId on first access. */
    public MessageItem getLastMessage() {
        // Loads only when nothing is cached, an id is set and a session is attached. When detached
        // it returns the cached message or null instead of throwing, and a load that finds no row
        // leaves the cache null, so the next call tries again.
        if (lastMessage == null && lastMessageId != null && daoSession != null) {
            lastMessage = daoSession.getMessageItemDao().load(lastMessageId);
        }
        return lastMessage;
    }

    /**
     * Cache for getLinkedItem; setLinkedId leaves it in place, and resetRelations clears it.
     */
    private transient ConversationItem linkedItem;

    /** The conversation linked to this one (linkedId), loaded on first access. */
    public ConversationItem getLinkedItem() {
        if (linkedItem == null && linkedId != null && daoSession != null) {
            linkedItem = daoSession.getConversationItemDao().load(linkedId);
        }
        return linkedItem;
    }

    /** Drops every resolved relation, so the next access loads them again. */
    public synchronized void resetRelations() {
        // Clearing the resolved keys rather than the userItem and messageItem objects is enough,
        // because the to-one getters load again whenever the key is null.
        lastMessage = null;
        linkedItem = null;
        userItem__resolvedKey = null;
        messageItem__resolvedKey = null;
        // resetMessageItemList is synchronized on the same monitor, which this thread already
        // holds; Java monitors are reentrant.
        resetMessageItemList();
    }

    /**
     * The last message is also the entered message (the to-one messageItem) that the chat list reads, and its date the
     * sort date that the recent lists order by.
     */
    public void setLastMessage(MessageItem lastMessage) {
        this.lastMessage = lastMessage;
        // The id is assigned directly rather than through setLastMessageId, which could clear the
        // cache filled on the line above.
        this.lastMessageId = lastMessage == null ? null : lastMessage.getId();
        // sortDate follows the message's date; lastMessageDate is not changed here.
        this.sortDate = lastMessage == null ? null : lastMessage.getDate();
        // Also sets enteredMessageId and marks messageItem resolved, so getMessageItem returns
        // this same message without a load.
        setMessageItem(lastMessage);
    }

    public MessageItem getFoundMessage() {
        return foundMessage;
    }

    public void setFoundMessage(MessageItem foundMessage) {
        this.foundMessage = foundMessage;
    }

    public Integer getSortIndex() {
        return orderIndex;
    }

    public void setSortIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Returns the cached userItem field without loading, unlike getUser, so it stays null until
     * something sets or resolves it; getPeerUser behaves the same.
     */
    public UserItem getPartner() {
        return userItem;
    }

    /** The 1:1 chat's other user, and their number (DATA1), by which the chat list finds them in the phone book. */
    public void setPartner(UserItem userItem) {
        setUserItem(userItem);
        // Runs after setUserItem has stored the partner.
        DATA1 = userItem == null ? null : userItem.getReferralCode();
    }

    public UserItem getPeerUser() {
        return userItem;
    }

    public void setPeerUser(UserItem userItem) {
        // Sets only the object and leaves userId and the resolved key unchanged, so getUserItem
        // keeps this object only while the old key still matches userId and otherwise loads over
        // it.
        this.userItem = userItem;
    }

    public void setUser(UserItem userItem) {
        setUserItem(userItem);
    }

    /**
     * Returns a primitive, so a null personal counts as false, whereas isDirect and isOneToOne
     * return the null.
     */
    public boolean isSingleMember() {
        return Boolean.TRUE.equals(personal);
    }

    public String getChatKey() {
        return extConversationId;
    }

    public void setKey(String userKey) {
        this.extConversationId = userKey;
    }

    public Boolean getCreatedByMe() {
        return isAdmin;
    }

    public void setCreatedByMe(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Boolean getP2p() {
        return personal;
    }

    public void setP2p(Boolean personal) {
        this.personal = personal;
    }

    public UserItem getUser() {
        // Goes through the lazy to-one load, so it can throw DaoException when the entity is
        // detached and the key is not resolved.
        return getUserItem();
    }

    public String getImageId() {
        return extAvatarId;
    }

    public String getAvatar() {
        return extAvatarId;
    }

    public String getAvatarFileName() {
        return extAvatarId;
    }

    public String getAvatarRepository() {
        return avatarBucket;
    }

    public String getGroupKey() {
        return avatarBucket;
    }

    /**
     * Alias of extNumber.
     */
    public String getPhone() {
        return extNumber;
    }

    public Boolean isDirect() {
        return personal;
    }

    public Boolean isOneToOne() {
        return personal;
    }

    public Boolean isAdmin() {
        return isAdmin;
    }

    public Boolean isAssistance() {
        return supportGroup;
    }

    /** A conversation the user has left is closed. */
    public Boolean isClosed() {
        // The null check comes first because state == LEAVED unboxes state, which would throw on
        // null; any state other than 3 gives false.
        return state != null && state == LEAVED;
    }

    public Long getConversationKey() {
        return id;
    }

    public MessageItem getMessage() {
        // Loads lazily like getLastMessage, whereas getMessageId only returns lastMessageId.
        return getLastMessage();
    }

    public Long getMessageId() {
        return lastMessageId;
    }
}
