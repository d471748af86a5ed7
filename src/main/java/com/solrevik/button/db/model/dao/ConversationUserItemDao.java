/*
 * Stores ConversationUserItem objects as rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by a Long row id. createTable builds the table and two indexes. The two bindValues
 * overloads write an entity's fields into statement slots 1 to 6. readEntity and readKey read them
 * back from cursor offsets 0 to 5 in the same order. Dates are stored as epoch milliseconds and
 * the boolean as 0 or 1, and a null field is stored as NULL and read back as null. After each
 * insert the new row id is copied into the entity, and entities passing through attachEntity
 * receive the DaoSession given to the constructor.
 */
package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.ConversationUserItem;

/** 
 * DAO for table "CONVERSATION_USER_ITEM".
*/
public class ConversationUserItemDao extends org.greenrobot.greendao.AbstractDao<ConversationUserItem, Long> {

    /**
     * createTable spells this same name out literally in its SQL, so renaming the table means
     * changing both places.
     */
    public static final String TABLENAME = "CONVERSATION_USER_ITEM";

    /**
     * Properties of entity ConversationUserItem.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset readEntity adds to its base offset, and the bind slot
         * for the same column is one higher, so IsAdmin (ordinal 3) binds at slot 4 and is read at
         * offset + 3.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property LastTypingDate = new org.greenrobot.greendao.Property(1, java.util.Date.class, "lastTypingDate", false, "LAST_TYPING_DATE");
        public final static org.greenrobot.greendao.Property AddedDate = new org.greenrobot.greendao.Property(2, java.util.Date.class, "addedDate", false, "ADDED_DATE");
        public final static org.greenrobot.greendao.Property IsAdmin = new org.greenrobot.greendao.Property(3, Boolean.class, "isAdmin", false, "IS_ADMIN");
        public final static org.greenrobot.greendao.Property ConversationId = new org.greenrobot.greendao.Property(4, Long.class, "conversationId", false, "CONVERSATION_ID");
        public final static org.greenrobot.greendao.Property UserId = new org.greenrobot.greendao.Property(5, Long.class, "userId", false, "USER_ID");
    }

    /**
     * Kept from the constructor so attachEntity can give it to each entity.
     */
    private DaoSession daoSession;


    public ConversationUserItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix guards the table and both indexes, so with ifNotExists true createTable
        // can run again on an existing schema, while with false a second run fails on the existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite choose _id when an insert leaves slot 1 unbound; the Date and
        // Boolean fields live in INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_USER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LAST_TYPING_DATE\" INTEGER," + // 1: lastTypingDate
                "\"ADDED_DATE\" INTEGER," + // 2: addedDate
                "\"IS_ADMIN\" INTEGER," + // 3: isAdmin
                "\"CONVERSATION_ID\" INTEGER," + // 4: conversationId
                "\"USER_ID\" INTEGER);"); // 5: userId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONVERSATION_USER_ITEM__id ON CONVERSATION_USER_ITEM" +
                " (\"_id\");");
        // Indexes CONVERSATION_ID so rows can be looked up by conversation without a full scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONVERSATION_USER_ITEM_CONVERSATION_ID ON CONVERSATION_USER_ITEM" +
                " (\"CONVERSATION_ID\");");
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ConversationUserItem entity) {
        // greenDAO reuses prepared statements, so without this reset a field skipped below as null
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, and SQLite then generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date lastTypingDate = entity.getLastTypingDate();
        if (lastTypingDate != null) {
            // A Date built from 1500 ms is written as 1500, and readEntity rebuilds the same
            // instant from it.
            stmt.bindLong(2, lastTypingDate.getTime());
        }
 
        java.util.Date addedDate = entity.getAddedDate();
        if (addedDate != null) {
            stmt.bindLong(3, addedDate.getTime());
        }
 
        Boolean isAdmin = entity.getIsAdmin();
        if (isAdmin != null) {
            // true is written as 1 and false as 0; on reading, any nonzero value becomes true.
            stmt.bindLong(4, isAdmin ? 1L: 0L);
        }
 
        Long conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindLong(5, conversationId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above, but for Android's native
     * SQLiteStatement; both must keep the same slot order and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationUserItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date lastTypingDate = entity.getLastTypingDate();
        if (lastTypingDate != null) {
            stmt.bindLong(2, lastTypingDate.getTime());
        }
 
        java.util.Date addedDate = entity.getAddedDate();
        if (addedDate != null) {
            stmt.bindLong(3, addedDate.getTime());
        }
 
        Boolean isAdmin = entity.getIsAdmin();
        if (isAdmin != null) {
            stmt.bindLong(4, isAdmin ? 1L: 0L);
        }
 
        Long conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindLong(5, conversationId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
    }

    @Override
    protected final void attachEntity(ConversationUserItem entity) {
        // The base class's attach step runs first, then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConversationUserItem readEntity(Cursor cursor, int offset) {
        // offset lets one cursor row hold several entities side by side, so with offset 6 this
        // reads columns 6 through 11; each isNull check turns a NULL column into a null argument
        // rather than reading it as a number.
        ConversationUserItem entity = new ConversationUserItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // lastTypingDate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // addedDate
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isAdmin
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // conversationId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConversationUserItem entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets and conversions as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastTypingDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setAddedDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setIsAdmin(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setConversationId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConversationUserItem entity, long rowId) {
        // rowId is the id SQLite gave the new row. Writing it back keeps the entity's key matched
        // to its row, including when the id was left null for AUTOINCREMENT.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConversationUserItem entity) {
        // A null entity yields a null key instead of a call on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    @Override
    public boolean hasKey(ConversationUserItem entity) {
        // An entity whose id was never set, such as one not yet inserted, reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }

}
