/*
 * Holds the schema version and the list of DAO classes, and turns a database into sessions.
 * createAllTables issues each DAO's CREATE TABLE in a fixed order, and OpenHelper runs it when
 * Android creates a new database file. The constructor registers every DAO class so that its
 * configuration lands in daoConfigMap, and newSession hands that map to a DaoSession. A DAO added
 * to the schema therefore needs a createTable call here, a registerDaoClass call here, and
 * matching wiring in DaoSession.
 */
package com.solrevik.button.db.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 17): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper and to the base class. Raising it makes Android treat existing
     * databases as older, so they take the upgrade path instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 17;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed through unchanged. With false, a table that already exists makes
        // its CREATE TABLE fail, and the tables after it are not created.
        MediaContentItemDao.createTable(db, ifNotExists);
        UserItemDao.createTable(db, ifNotExists);
        ConversationItemDao.createTable(db, ifNotExists);
        ConversationUserItemDao.createTable(db, ifNotExists);
        MessageItemDao.createTable(db, ifNotExists);
        MediaItemDao.createTable(db, ifNotExists);
        FeedItemDao.createTable(db, ifNotExists);
        FeedAnswerItemDao.createTable(db, ifNotExists);
        EventItemDao.createTable(db, ifNotExists);
        InternalContactDao.createTable(db, ifNotExists);
        InternalContactRawDao.createTable(db, ifNotExists);
        NewsItemDao.createTable(db, ifNotExists);
        TopUpPaymentItemDao.createTable(db, ifNotExists);
        CombinedContactDao.createTable(db, ifNotExists);
        CallHistoryItemDao.createTable(db, ifNotExists);
        OfferChannelItemDao.createTable(db, ifNotExists);
        ContentOfferItemDao.createTable(db, ifNotExists);
        OfferInsertionAudioItemDao.createTable(db, ifNotExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses false because onCreate runs only for a freshly created database, where no table
            // can exist yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase adapter, so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registration builds a DaoConfig keyed by the DAO class. DaoSession looks these up
        // by class, so a DAO missing here makes the session's lookup return null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(MediaContentItemDao.class);
        registerDaoClass(UserItemDao.class);
        registerDaoClass(ConversationItemDao.class);
        registerDaoClass(ConversationUserItemDao.class);
        registerDaoClass(MessageItemDao.class);
        registerDaoClass(MediaItemDao.class);
        registerDaoClass(FeedItemDao.class);
        registerDaoClass(FeedAnswerItemDao.class);
        registerDaoClass(EventItemDao.class);
        registerDaoClass(InternalContactDao.class);
        registerDaoClass(InternalContactRawDao.class);
        registerDaoClass(NewsItemDao.class);
        registerDaoClass(TopUpPaymentItemDao.class);
        registerDaoClass(CombinedContactDao.class);
        registerDaoClass(CallHistoryItemDao.class);
        registerDaoClass(OfferChannelItemDao.class);
        registerDaoClass(ContentOfferItemDao.class);
        registerDaoClass(OfferInsertionAudioItemDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope means that, within one session, loading the same key returns the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
