/*
 * Builds one set of DAOs bound to a single database and one identity scope. For each DAO, the
 * constructor copies its DaoConfig from the master's map and gives the copy its own identity
 * scope. It then creates the DAO on that copy with this session as owner and registers the DAO
 * under an entity class, so the base class's generic calls can find it. Instances are made by
 * DaoMaster.newSession. After construction every field is final, and the getters hand out the
 * prebuilt DAOs after calling DbThread.initialize().
 */
package com.solrevik.button.db.model.dao;

import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.FeedAnswerItem;
import com.solrevik.button.db.model.FeedItem;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.Merchant;
import com.solrevik.button.db.model.TopUpPaymentItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.db.model.Setting;
import com.solrevik.button.db.model.UserItem;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Each session holds its own DaoConfig copies, so the entity caches built by one session are kept
 * apart from another session's.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configurations, and each copy carries this
     * session's identity scope.
     */
    private final DaoConfig mediaContentItemDaoConfig;
    private final DaoConfig userItemDaoConfig;
    private final DaoConfig conversationItemDaoConfig;
    private final DaoConfig conversationUserItemDaoConfig;
    private final DaoConfig messageItemDaoConfig;
    private final DaoConfig mediaItemDaoConfig;
    private final DaoConfig feedItemDaoConfig;
    private final DaoConfig feedAnswerItemDaoConfig;
    private final DaoConfig eventItemDaoConfig;
    private final DaoConfig internalContactDaoConfig;
    private final DaoConfig internalContactRawDaoConfig;
    private final DaoConfig newsItemDaoConfig;
    private final DaoConfig topUpPaymentItemDaoConfig;
    private final DaoConfig combinedContactDaoConfig;
    private final DaoConfig callHistoryItemDaoConfig;
    private final DaoConfig offerChannelItemDaoConfig;
    private final DaoConfig contentOfferItemDaoConfig;
    private final DaoConfig offerInsertionAudioItemDaoConfig;

    /**
     * Each DAO is built from the matching config field above and kept for the session's lifetime.
     */
    private final MediaContentItemDao mediaContentItemDao;
    private final UserItemDao userItemDao;
    private final ConversationItemDao conversationItemDao;
    private final ConversationUserItemDao conversationUserItemDao;
    private final MessageItemDao messageItemDao;
    private final MediaItemDao mediaItemDao;
    private final FeedItemDao feedItemDao;
    private final FeedAnswerItemDao feedAnswerItemDao;
    private final EventItemDao eventItemDao;
    private final InternalContactDao internalContactDao;
    private final InternalContactRawDao internalContactRawDao;
    private final NewsItemDao newsItemDao;
    private final TopUpPaymentItemDao topUpPaymentItemDao;
    private final CombinedContactDao combinedContactDao;
    private final CallHistoryItemDao callHistoryItemDao;
    private final OfferChannelItemDao offerChannelItemDao;
    private final ContentOfferItemDao contentOfferItemDao;
    private final OfferInsertionAudioItemDao offerInsertionAudioItemDao;

    /**
     * daoConfigMap must contain an entry for every DAO class used below, as registered by the
     * DaoMaster constructor. A missing entry yields null, and the clone call then throws
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<?
                extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Stores db in the base session, which uses it for session-wide work such as transactions.
        super(db);

        // clone() gives this session a private copy, so initIdentityScope does not change the
        // master's shared config. The type decides whether loaded entities are cached by key
        // (Session) or not cached (None).
        mediaContentItemDaoConfig = daoConfigMap.get(MediaContentItemDao.class).clone();
        // This must run before the DAO is created below, because a greenDAO DAO takes its identity
        // scope from the config when it is constructed.
        mediaContentItemDaoConfig.initIdentityScope(type);

        userItemDaoConfig = daoConfigMap.get(UserItemDao.class).clone();
        userItemDaoConfig.initIdentityScope(type);

        conversationItemDaoConfig = daoConfigMap.get(ConversationItemDao.class).clone();
        conversationItemDaoConfig.initIdentityScope(type);

        conversationUserItemDaoConfig = daoConfigMap.get(ConversationUserItemDao.class).clone();
        conversationUserItemDaoConfig.initIdentityScope(type);

        messageItemDaoConfig = daoConfigMap.get(MessageItemDao.class).clone();
        messageItemDaoConfig.initIdentityScope(type);

        mediaItemDaoConfig = daoConfigMap.get(MediaItemDao.class).clone();
        mediaItemDaoConfig.initIdentityScope(type);

        feedItemDaoConfig = daoConfigMap.get(FeedItemDao.class).clone();
        feedItemDaoConfig.initIdentityScope(type);

        feedAnswerItemDaoConfig = daoConfigMap.get(FeedAnswerItemDao.class).clone();
        feedAnswerItemDaoConfig.initIdentityScope(type);

        eventItemDaoConfig = daoConfigMap.get(EventItemDao.class).clone();
        eventItemDaoConfig.initIdentityScope(type);

        internalContactDaoConfig = daoConfigMap.get(InternalContactDao.class).clone();
        internalContactDaoConfig.initIdentityScope(type);

        internalContactRawDaoConfig = daoConfigMap.get(InternalContactRawDao.class).clone();
        internalContactRawDaoConfig.initIdentityScope(type);

        newsItemDaoConfig = daoConfigMap.get(NewsItemDao.class).clone();
        newsItemDaoConfig.initIdentityScope(type);

        topUpPaymentItemDaoConfig = daoConfigMap.get(TopUpPaymentItemDao.class).clone();
        topUpPaymentItemDaoConfig.initIdentityScope(type);

        combinedContactDaoConfig = daoConfigMap.get(CombinedContactDao.class).clone();
        combinedContactDaoConfig.initIdentityScope(type);

        callHistoryItemDaoConfig = daoConfigMap.get(CallHistoryItemDao.class).clone();
        callHistoryItemDaoConfig.initIdentityScope(type);

        offerChannelItemDaoConfig = daoConfigMap.get(OfferChannelItemDao.class).clone();
        offerChannelItemDaoConfig.initIdentityScope(type);

        contentOfferItemDaoConfig = daoConfigMap.get(ContentOfferItemDao.class).clone();
        contentOfferItemDaoConfig.initIdentityScope(type);

        offerInsertionAudioItemDaoConfig = daoConfigMap.get(OfferInsertionAudioItemDao.class).clone();
        offerInsertionAudioItemDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope. Each DAO receives its scoped
        // config and a reference to this session.
        mediaContentItemDao = new MediaContentItemDao(mediaContentItemDaoConfig, this);
        userItemDao = new UserItemDao(userItemDaoConfig, this);
        conversationItemDao = new ConversationItemDao(conversationItemDaoConfig, this);
        conversationUserItemDao = new ConversationUserItemDao(conversationUserItemDaoConfig, this);
        messageItemDao = new MessageItemDao(messageItemDaoConfig, this);
        mediaItemDao = new MediaItemDao(mediaItemDaoConfig, this);
        feedItemDao = new FeedItemDao(feedItemDaoConfig, this);
        feedAnswerItemDao = new FeedAnswerItemDao(feedAnswerItemDaoConfig, this);
        eventItemDao = new EventItemDao(eventItemDaoConfig, this);
        internalContactDao = new InternalContactDao(internalContactDaoConfig, this);
        internalContactRawDao = new InternalContactRawDao(internalContactRawDaoConfig, this);
        newsItemDao = new NewsItemDao(newsItemDaoConfig, this);
        topUpPaymentItemDao = new TopUpPaymentItemDao(topUpPaymentItemDaoConfig, this);
        combinedContactDao = new CombinedContactDao(combinedContactDaoConfig, this);
        callHistoryItemDao = new CallHistoryItemDao(callHistoryItemDaoConfig, this);
        offerChannelItemDao = new OfferChannelItemDao(offerChannelItemDaoConfig, this);
        contentOfferItemDao = new ContentOfferItemDao(contentOfferItemDaoConfig, this);
        offerInsertionAudioItemDao = new OfferInsertionAudioItemDao(offerInsertionAudioItemDaoConfig, this);

        // Maps each entity class to a DAO in the base class. Generic session calls such as
        // insert(entity) or load(Class, key) choose the DAO through this map by the object's
        // class, so the pairing here decides which table a given object is written to.
        registerDao(MediaContentItem.class, mediaContentItemDao);
        registerDao(UserItem.class, userItemDao);
        registerDao(ConversationItem.class, conversationItemDao);
        registerDao(ConversationUserItem.class, conversationUserItemDao);
        registerDao(MessageItem.class, messageItemDao);
        registerDao(MediaItem.class, mediaItemDao);
        registerDao(FeedItem.class, feedItemDao);
        registerDao(FeedAnswerItem.class, feedAnswerItemDao);
        registerDao(Setting.class, eventItemDao);
        registerDao(InternalContact.class, internalContactDao);
        registerDao(InternalContactRaw.class, internalContactRawDao);
        registerDao(NewsItem.class, newsItemDao);
        registerDao(TopUpPaymentItem.class, topUpPaymentItemDao);
        registerDao(CombinedContact.class, combinedContactDao);
        registerDao(CallHistoryItem.class, callHistoryItemDao);
        registerDao(OfferChannelItem.class, offerChannelItemDao);
        registerDao(ContentOfferItem.class, contentOfferItemDao);
        registerDao(Merchant.class, offerInsertionAudioItemDao);
    }

    /**
     * Calls DbThread.initialize() on every access, then returns the DAO built in the constructor.
     * The same DAO object comes back on every call.
     */
    public MediaContentItemDao getMediaContentItemDao() {
        DbThread.initialize();
        return mediaContentItemDao;
    }

    public UserItemDao getUserItemDao() {
        DbThread.initialize();
        return userItemDao;
    }

    public ConversationItemDao getConversationItemDao() {
        DbThread.initialize();
        return conversationItemDao;
    }

    public ConversationUserItemDao getConversationUserItemDao() {
        DbThread.initialize();
        return conversationUserItemDao;
    }

    public MessageItemDao getMessageItemDao() {
        DbThread.initialize();
        return messageItemDao;
    }

    public MediaItemDao getMediaItemDao() {
        DbThread.initialize();
        return mediaItemDao;
    }

    public FeedItemDao getFeedItemDao() {
        DbThread.initialize();
        return feedItemDao;
    }

    public FeedAnswerItemDao getFeedAnswerItemDao() {
        DbThread.initialize();
        return feedAnswerItemDao;
    }

    public InternalContactDao getInternalContactDao() {
        DbThread.initialize();
        return internalContactDao;
    }

    public InternalContactRawDao getInternalContactRawDao() {
        DbThread.initialize();
        return internalContactRawDao;
    }

    public NewsItemDao getNewsItemDao() {
        DbThread.initialize();
        return newsItemDao;
    }

    public CombinedContactDao getCombinedContactDao() {
        DbThread.initialize();
        return combinedContactDao;
    }

    public CallHistoryItemDao getCallHistoryItemDao() {
        DbThread.initialize();
        return callHistoryItemDao;
    }

    public OfferChannelItemDao getOfferChannelItemDao() {
        DbThread.initialize();
        return offerChannelItemDao;
    }

    public ContentOfferItemDao getContentOfferItemDao() {
        DbThread.initialize();
        return contentOfferItemDao;
    }

    /**
     * Returns the DAO that the constructor registered for Merchant objects.
     */
    public OfferInsertionAudioItemDao getOfferInsertionAudioItemDao() {
        DbThread.initialize();
        return offerInsertionAudioItemDao;
    }

}
