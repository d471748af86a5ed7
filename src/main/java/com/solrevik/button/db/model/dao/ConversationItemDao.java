/*
 * Stores ConversationItem objects as rows of the CONVERSATION_ITEM SQLite table through greenDAO's
 * AbstractDao. createTable fixes 33 columns in one order. Both bindValues overloads write an
 * entity's fields into a statement at 1-based parameters 1 to 33, and both readEntity overloads
 * read them back from cursor columns offset+0 to offset+32. The DDL order, the bind positions, the
 * cursor offsets and the Properties ordinals must therefore stay in step. Null fields become SQL
 * NULL and come back as null; Booleans are stored as 1 or 0 and Dates as epoch milliseconds. The
 * _id column is the Long key, copied into the entity after insert, and each attached entity
 * receives the DAO's session.
 */
package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.ConversationItem;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Long is the key type because the primary key is the _id column; the base class drives inserts,
 * loads and updates through the overridden hooks below.
 */
public class ConversationItemDao extends AbstractDao<ConversationItem, Long> {

    /**
     * The same table name is also written literally inside the SQL strings of createTable, so
     * renaming the table means changing both.
     */
    public static final String TABLENAME = "CONVERSATION_ITEM";
    /**
     * Set once in the constructor and handed to each entity in attachEntity, so every attached
     * entity refers to the same session as this DAO.
     */
    private DaoSession daoSession;

    /**
     * The config carries the column metadata the base class works with; the session goes both to
     * the base class and into the field above.
     */
    public ConversationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the prefix goes into the table statement and into all four
        // index statements, so running this against an existing schema does nothing. When it is
        // false, a second call fails because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order sets each field's position: the trailing numbers are the cursor offsets
        // used in readEntity, and each bind position is that number plus one. The nine unnumbered
        // columns from TYPE on continue at offsets 24 to 32. No column is NOT NULL, so any field
        // may be null. Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns it when
        // NULL is bound. EXT_CONVERSATION_ID is UNIQUE: a second row with the same non-null value
        // is rejected with a constraint error, while any number of rows may leave it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATION_DATE\" INTEGER," + // 1: creationDate
                "\"CREATOR_USER_ID\" INTEGER," + // 2: creatorUserId
                "\"LAST_MESSAGE_DATE\" INTEGER," + // 3: lastMessageDate
                "\"NAME\" TEXT," + // 4: name
                "\"SEND_LOCATION\" INTEGER," + // 5: sendLocation
                "\"STATE\" INTEGER," + // 6: state
                "\"EXT_CONVERSATION_ID\" TEXT UNIQUE ," + // 7: extConversationId
                "\"EXT_AVATAR_ID\" TEXT," + // 8: extAvatarId
                "\"UNREAD_MESSAGES\" INTEGER," + // 9: unreadMessages
                "\"MUTE_DATE\" INTEGER," + // 10: muteDate
                "\"MARKED_DELETED\" INTEGER," + // 11: markedDeleted
                "\"IS_ADMIN\" INTEGER," + // 12: isAdmin
                "\"PERSONAL\" INTEGER," + // 13: personal
                "\"SUPPORT_GROUP\" INTEGER," + // 14: supportGroup
                "\"SINCE\" INTEGER," + // 15: since
                "\"ORDER_INDEX\" INTEGER," + // 16: orderIndex
                "\"VISIBLE_IN_CHAT_LIST\" INTEGER," + // 17: visibleInChatList
                "\"DATA1\" TEXT," + // 18: DATA1
                "\"DATA2\" INTEGER," + // 19: DATA2
                "\"AVATAR_BUCKET\" TEXT," + // 20: avatarBucket
                "\"USER_ID\" INTEGER," + // 21: userId
                "\"ENTERED_MESSAGE_ID\" INTEGER," + // 22: enteredMessageId
                "\"OFFER_CHANNEL_ID\" INTEGER," + // 23: offerChannelId
                "\"TYPE\" INTEGER," +
                "\"HIDDEN\" INTEGER," +
                "\"IS_CONTACT\" INTEGER," +
                "\"SORT_DATE\" INTEGER," +
                "\"LAST_MESSAGE_ID\" INTEGER," +
                "\"LINKED_ID\" INTEGER," +
                "\"USER_KEY\" TEXT," +
                "\"IDENTIFIER\" TEXT," +
                "\"EXT_NUMBER\" TEXT);");
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONVERSATION_ITEM__id ON CONVERSATION_ITEM" +
                " (\"_id\");");
        // Lets queries that filter or sort on CREATOR_USER_ID use an index instead of scanning the
        // whole table; the NAME index below does the same for NAME.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONVERSATION_ITEM_CREATOR_USER_ID ON " +
                "CONVERSATION_ITEM" +
                " (\"CREATOR_USER_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONVERSATION_ITEM_NAME ON " +
                "CONVERSATION_ITEM" +
                " (\"NAME\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONVERSATION_ITEM_EXT_CONVERSATION_ID ON " +
                "CONVERSATION_ITEM" +
                " (\"EXT_CONVERSATION_ID\");");
    }

    /**
     * Used for inserts and updates with an Android SQLiteStatement. Parameters are 1-based, so
     * each field binds at its column offset plus one; for example, name sits at offset 4 and binds
     * at 5.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationItem entity) {
        // The statement is reused from entity to entity, and a null field is skipped rather than
        // bound. Without clearing first, a skipped position would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, position 1 stays NULL and SQLite picks the next _id on insert;
        // updateKeyAfterInsert then copies that value back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date creationDate = entity.getCreationDate();
        if (creationDate != null) {
            // A Date is stored as its getTime() milliseconds: new Date(1500) binds 1500, and
            // readEntity rebuilds it with new Date(1500). Only the instant survives, with no time
            // zone.
            stmt.bindLong(2, creationDate.getTime());
        }

        Long creatorUserId = entity.getCreatorUserId();
        if (creatorUserId != null) {
            stmt.bindLong(3, creatorUserId);
        }

        Date lastMessageDate = entity.getLastMessageDate();
        if (lastMessageDate != null) {
            stmt.bindLong(4, lastMessageDate.getTime());
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        Boolean sendLocation = entity.getSendLocation();
        if (sendLocation != null) {
            // A Boolean becomes an integer: true binds 1 and false binds 0. A null Boolean leaves
            // the position NULL, so all three states survive a round trip.
            stmt.bindLong(6, sendLocation ? 1L : 0L);
        }

        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(7, state);
        }

        String extConversationId = entity.getExtConversationId();
        if (extConversationId != null) {
            // This value goes into the UNIQUE column. Binding a string already held by another row
            // makes the insert fail rather than add a duplicate.
            stmt.bindString(8, extConversationId);
        }

        String extAvatarId = entity.getExtAvatarId();
        if (extAvatarId != null) {
            stmt.bindString(9, extAvatarId);
        }

        Integer unreadMessages = entity.getUnreadMessages();
        if (unreadMessages != null) {
            stmt.bindLong(10, unreadMessages);
        }

        Date muteDate = entity.getMuteDate();
        if (muteDate != null) {
            stmt.bindLong(11, muteDate.getTime());
        }

        Boolean markedDeleted = entity.getMarkedDeleted();
        if (markedDeleted != null) {
            stmt.bindLong(12, markedDeleted ? 1L : 0L);
        }

        Boolean isAdmin = entity.getIsAdmin();
        if (isAdmin != null) {
            stmt.bindLong(13, isAdmin ? 1L : 0L);
        }

        Boolean personal = entity.getPersonal();
        if (personal != null) {
            stmt.bindLong(14, personal ? 1L : 0L);
        }

        Boolean supportGroup = entity.getSupportGroup();
        if (supportGroup != null) {
            stmt.bindLong(15, supportGroup ? 1L : 0L);
        }

        Date since = entity.getSince();
        if (since != null) {
            stmt.bindLong(16, since.getTime());
        }

        Integer orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindLong(17, orderIndex);
        }

        Boolean visibleInChatList = entity.getVisibleInChatList();
        if (visibleInChatList != null) {
            stmt.bindLong(18, visibleInChatList ? 1L : 0L);
        }

        // The getter names are used as they stand; DATA1 is a text column and DATA2 an integer
        // column, at bind positions 19 and 20.
        String data1 = entity.getDATA1();
        if (data1 != null) {
            stmt.bindString(19, data1);
        }

        Integer data2 = entity.getDATA2();
        if (data2 != null) {
            stmt.bindLong(20, data2);
        }

        String avatarBucket = entity.getAvatarBucket();
        if (avatarBucket != null) {
            stmt.bindString(21, avatarBucket);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(22, userId);
        }

        Long enteredMessageId = entity.getEnteredMessageId();
        if (enteredMessageId != null) {
            stmt.bindLong(23, enteredMessageId);
        }

        Long offerChannelId = entity.getOfferChannelId();
        if (offerChannelId != null) {
            stmt.bindLong(24, offerChannelId);
        }
        // Positions 25 to 33 cover the nine columns after OFFER_CHANNEL_ID. Each is again its
        // Properties ordinal plus one; for example, Type has ordinal 24 and binds at 25.
        Integer type_ = entity.getType();
        if (type_ != null) {
            stmt.bindLong(25, type_);
        }

        Boolean hidden_ = entity.getHidden();
        if (hidden_ != null) {
            stmt.bindLong(26, hidden_ ? 1L: 0L);
        }

        Boolean isContact_ = entity.getIsContact();
        if (isContact_ != null) {
            stmt.bindLong(27, isContact_ ? 1L: 0L);
        }

        java.util.Date sortDate_ = entity.getSortDate();
        if (sortDate_ != null) {
            stmt.bindLong(28, sortDate_.getTime());
        }

        Long lastMessageId_ = entity.getLastMessageId();
        if (lastMessageId_ != null) {
            stmt.bindLong(29, lastMessageId_);
        }

        Long linkedId_ = entity.getLinkedId();
        if (linkedId_ != null) {
            stmt.bindLong(30, linkedId_);
        }

        String userKey_ = entity.getUserKey();
        if (userKey_ != null) {
            stmt.bindString(31, userKey_);
        }

        String identifier_ = entity.getIdentifier();
        if (identifier_ != null) {
            stmt.bindString(32, identifier_);
        }

        // EXT_NUMBER is the last column, so position 33 is the highest parameter; a statement
        // built for fewer columns would have no slot for it.
        String extNumber_ = entity.getExtNumber();
        if (extNumber_ != null) {
            stmt.bindString(33, extNumber_);
        }

    }

    /**
     * Same mapping for greenDAO's DatabaseStatement wrapper. Any change to a position or
     * conversion in the overload above must be repeated here, so an entity is written the same way
     * whichever overload runs.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationItem entity) {
        // Cleared for the same reason as above: null fields are skipped, and old values must not
        // carry over from the previously bound entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindLong(2, creationDate.getTime());
        }

        Long creatorUserId = entity.getCreatorUserId();
        if (creatorUserId != null) {
            stmt.bindLong(3, creatorUserId);
        }

        Date lastMessageDate = entity.getLastMessageDate();
        if (lastMessageDate != null) {
            stmt.bindLong(4, lastMessageDate.getTime());
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        Boolean sendLocation = entity.getSendLocation();
        if (sendLocation != null) {
            stmt.bindLong(6, sendLocation ? 1L : 0L);
        }

        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(7, state);
        }

        String extConversationId = entity.getExtConversationId();
        if (extConversationId != null) {
            stmt.bindString(8, extConversationId);
        }

        String extAvatarId = entity.getExtAvatarId();
        if (extAvatarId != null) {
            stmt.bindString(9, extAvatarId);
        }

        Integer unreadMessages = entity.getUnreadMessages();
        if (unreadMessages != null) {
            stmt.bindLong(10, unreadMessages);
        }

        Date muteDate = entity.getMuteDate();
        if (muteDate != null) {
            stmt.bindLong(11, muteDate.getTime());
        }

        Boolean markedDeleted = entity.getMarkedDeleted();
        if (markedDeleted != null) {
            stmt.bindLong(12, markedDeleted ? 1L : 0L);
        }

        Boolean isAdmin = entity.getIsAdmin();
        if (isAdmin != null) {
            stmt.bindLong(13, isAdmin ? 1L : 0L);
        }

        Boolean personal = entity.getPersonal();
        if (personal != null) {
            stmt.bindLong(14, personal ? 1L : 0L);
        }

        Boolean supportGroup = entity.getSupportGroup();
        if (supportGroup != null) {
            stmt.bindLong(15, supportGroup ? 1L : 0L);
        }

        Date since = entity.getSince();
        if (since != null) {
            stmt.bindLong(16, since.getTime());
        }

        Integer orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindLong(17, orderIndex);
        }

        Boolean visibleInChatList = entity.getVisibleInChatList();
        if (visibleInChatList != null) {
            stmt.bindLong(18, visibleInChatList ? 1L : 0L);
        }

        String data1 = entity.getDATA1();
        if (data1 != null) {
            stmt.bindString(19, data1);
        }

        Integer data2 = entity.getDATA2();
        if (data2 != null) {
            stmt.bindLong(20, data2);
        }

        String avatarBucket = entity.getAvatarBucket();
        if (avatarBucket != null) {
            stmt.bindString(21, avatarBucket);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(22, userId);
        }

        Long enteredMessageId = entity.getEnteredMessageId();
        if (enteredMessageId != null) {
            stmt.bindLong(23, enteredMessageId);
        }

        Long offerChannelId = entity.getOfferChannelId();
        if (offerChannelId != null) {
            stmt.bindLong(24, offerChannelId);
        }
        Integer type_ = entity.getType();
        if (type_ != null) {
            stmt.bindLong(25, type_);
        }

        Boolean hidden_ = entity.getHidden();
        if (hidden_ != null) {
            stmt.bindLong(26, hidden_ ? 1L: 0L);
        }

        Boolean isContact_ = entity.getIsContact();
        if (isContact_ != null) {
            stmt.bindLong(27, isContact_ ? 1L: 0L);
        }

        java.util.Date sortDate_ = entity.getSortDate();
        if (sortDate_ != null) {
            stmt.bindLong(28, sortDate_.getTime());
        }

        Long lastMessageId_ = entity.getLastMessageId();
        if (lastMessageId_ != null) {
            stmt.bindLong(29, lastMessageId_);
        }

        Long linkedId_ = entity.getLinkedId();
        if (linkedId_ != null) {
            stmt.bindLong(30, linkedId_);
        }

        String userKey_ = entity.getUserKey();
        if (userKey_ != null) {
            stmt.bindString(31, userKey_);
        }

        String identifier_ = entity.getIdentifier();
        if (identifier_ != null) {
            stmt.bindString(32, identifier_);
        }

        String extNumber_ = entity.getExtNumber();
        if (extNumber_ != null) {
            stmt.bindString(33, extNumber_);
        }

    }

    /**
     * super runs first so the base class registers the entity before it receives the session;
     * afterwards the entity holds the same DaoSession this DAO was built with.
     */
    @Override
    protected final void attachEntity(ConversationItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the _id column at the given offset. isNull is checked first so that a NULL key
     * maps to null instead of being read as a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // For example, with offset 0 and _id 7 in that column, this returns 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ConversationItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor, starting at column offset. The cursor must supply
        // all 33 columns from there: with offset 2, id is read from column 2 and extNumber from
        // column 34. The first 24 columns go into the constructor in parameter order, so the order
        // of these arguments must match the constructor's. Each column is checked with isNull
        // before reading, so NULL becomes null instead of 0 or false. Booleans are read as
        // getShort(...) != 0, so a stored 1 gives true and 0 gives false.
        ConversationItem entity = new ConversationItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // creationDate
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // creatorUserId
                cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // lastMessageDate
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // sendLocation
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // state
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extConversationId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extAvatarId
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // unreadMessages
                cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // muteDate
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // markedDeleted
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isAdmin
                cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // personal
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // supportGroup
                cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // since
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // orderIndex
                cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // visibleInChatList
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // DATA1
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // DATA2
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // avatarBucket
                cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // userId
                cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // enteredMessageId
                cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23) // offerChannelId
        );
        // The nine columns from offset 24 on have no constructor parameter and are applied with
        // setters after construction. The result matches what the in-place overload below produces
        // for the same row.
        entity.setType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
entity.setHidden(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
entity.setIsContact(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
// Milliseconds stored by bindValues are turned back into a Date; a NULL column leaves sortDate
// null.
entity.setSortDate(cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)));
entity.setLastMessageId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
entity.setLinkedId(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
entity.setUserKey(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
entity.setIdentifier(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
entity.setExtNumber(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // The returned object is not attached here; the base class handles attachment, which
        // passes the session through attachEntity.
        return entity;
    }

    /**
     * Overwrites every field of an existing object, id included, from the same 33 columns. A NULL
     * column clears any value the object held before rather than keeping it.
     */
    @Override
    public void readEntity(Cursor cursor, ConversationItem entity, int offset) {
        // Offsets match the constructor-based overload exactly, so both ways of reading a row
        // yield the same field values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreationDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setCreatorUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLastMessageDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendLocation(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setExtConversationId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtAvatarId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnreadMessages(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMuteDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setMarkedDeleted(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsAdmin(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setPersonal(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setSupportGroup(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setSince(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setOrderIndex(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setVisibleInChatList(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setDATA1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDATA2(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAvatarBucket(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setEnteredMessageId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setOfferChannelId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        // From here on the setters repeat the nine post-constructor assignments of the overload
        // above, with the same offsets 24 to 32.
        entity.setType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setHidden(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setIsContact(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setSortDate(cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)));
        entity.setLastMessageId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setLinkedId(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setUserKey(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIdentifier(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setExtNumber(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
    }

    /**
     * After an insert, the base class passes the new SQLite rowid. Because _id is INTEGER PRIMARY
     * KEY, the rowid is the _id: the first insert into an empty table gives rowId 1, so the
     * entity's id becomes 1 and 1 is returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ConversationItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ConversationItem entity) {
        // Returns null both for a null entity and for an entity whose id has not been set yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Each Property records the column ordinal, Java type, field name, a primary-key flag and the
     * column name. The ordinal equals the cursor offset and the DDL position, so reordering
     * columns means changing these too. greenDAO query builders use these constants to name
     * columns in conditions.
     */
    public static class Properties {
        /**
         * The only property whose primary-key flag is true; it maps the id field to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreationDate = new Property(1, Date.class, "creationDate", false, "CREATION_DATE");
        public final static Property CreatorUserId = new Property(2, Long.class, "creatorUserId", false, "CREATOR_USER_ID");
        public final static Property LastMessageDate = new Property(3, Date.class, "lastMessageDate", false, "LAST_MESSAGE_DATE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property SendLocation = new Property(5, Boolean.class, "sendLocation", false, "SEND_LOCATION");
        public final static Property State = new Property(6, Integer.class, "state", false, "STATE");
        public final static Property ExtConversationId = new Property(7, String.class, "extConversationId", false, "EXT_CONVERSATION_ID");
        public final static Property ExtAvatarId = new Property(8, String.class, "extAvatarId", false, "EXT_AVATAR_ID");
        public final static Property UnreadMessages = new Property(9, Integer.class, "unreadMessages", false, "UNREAD_MESSAGES");
        public final static Property MuteDate = new Property(10, Date.class, "muteDate", false, "MUTE_DATE");
        public final static Property MarkedDeleted = new Property(11, Boolean.class, "markedDeleted", false, "MARKED_DELETED");
        public final static Property IsAdmin = new Property(12, Boolean.class, "isAdmin", false, "IS_ADMIN");
        public final static Property Personal = new Property(13, Boolean.class, "personal", false, "PERSONAL");
        public final static Property SupportGroup = new Property(14, Boolean.class, "supportGroup", false, "SUPPORT_GROUP");
        public final static Property Since = new Property(15, Date.class, "since", false, "SINCE");
        public final static Property OrderIndex = new Property(16, Integer.class, "orderIndex", false, "ORDER_INDEX");
        public final static Property VisibleInChatList = new Property(17, Boolean.class, "visibleInChatList", false, "VISIBLE_IN_CHAT_LIST");
        /**
         * Both the field name and the column name are the uppercase "DATA1" here, and likewise
         * "DATA2" below, matching the getDATA1 and getDATA2 accessors.
         */
        public final static Property Data1 = new Property(18, String.class, "DATA1", false, "DATA1");
        public final static Property Data2 = new Property(19, Integer.class, "DATA2", false, "DATA2");
        public final static Property AvatarBucket = new Property(20, String.class, "avatarBucket", false, "AVATAR_BUCKET");
        public final static Property UserId = new Property(21, Long.class, "userId", false, "USER_ID");
        public final static Property EnteredMessageId = new Property(22, Long.class, "enteredMessageId", false, "ENTERED_MESSAGE_ID");
        public final static Property OfferChannelId = new Property(23, Long.class, "offerChannelId", false, "OFFER_CHANNEL_ID");
        public final static Property Type = new Property(24, Integer.class, "type", false, "TYPE");
        public final static Property Hidden = new Property(25, Boolean.class, "hidden", false, "HIDDEN");
        public final static Property IsContact = new Property(26, Boolean.class, "isContact", false, "IS_CONTACT");
        /**
         * java.util.Date is written in full here but is the same class as the imported Date used
         * by the other date properties.
         */
        public final static Property SortDate = new Property(27, java.util.Date.class, "sortDate", false, "SORT_DATE");
        public final static Property LastMessageId = new Property(28, Long.class, "lastMessageId", false, "LAST_MESSAGE_ID");
        public final static Property LinkedId = new Property(29, Long.class, "linkedId", false, "LINKED_ID");
        public final static Property UserKey = new Property(30, String.class, "userKey", false, "USER_KEY");
        public final static Property Identifier = new Property(31, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Ordinal 32 is the last column, read at offset+32 and bound at position 33.
         */
        public final static Property ExtNumber = new Property(32, String.class, "extNumber", false, "EXT_NUMBER");
    }


    /**
     * True exactly when the id is non-null. Unlike getKey, this dereferences the entity, so a null
     * argument throws NullPointerException.
     */
    @Override
    public boolean hasKey(ConversationItem entity) {
        return entity.getId() != null;
    }

    /**
     * The constant true declares every ConversationItem updatable to the base class, with no
     * condition that depends on the instance.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
