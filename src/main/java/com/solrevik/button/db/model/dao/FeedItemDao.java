/*
 * Stores FeedItem objects as rows of the FEED_ITEM table through greenDAO's AbstractDao, keyed by
 * a Long row id. createTable builds six columns and an index on _id. The two bindValues overloads
 * write id, state, date, postId, senderUserId and mediaContentItemId into slots 1 to 6, and
 * readEntity reads them back from cursor offsets 0 to 5 in the same order. Dates are stored as
 * epoch milliseconds, and nulls are stored and read back as NULL. Each insert copies the new row
 * id into the entity, and entities passing through attachEntity receive the DaoSession given to
 * the constructor.
 */
package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.FeedItem;

/** 
 * DAO for table "FEED_ITEM".
*/
public class FeedItemDao extends org.greenrobot.greendao.AbstractDao<FeedItem, Long> {

    /**
     * createTable spells this name out literally, so a rename must change both.
     */
    public static final String TABLENAME = "FEED_ITEM";

    /**
     * Properties of entity FeedItem.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset from readEntity's base and the bind slot is the
         * ordinal plus one, e.g. PostId (ordinal 3) binds at slot 4 and is read at offset + 3.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property State = new org.greenrobot.greendao.Property(1, Integer.class, "state", false, "STATE");
        public final static org.greenrobot.greendao.Property Date = new org.greenrobot.greendao.Property(2, java.util.Date.class, "date", false, "DATE");
        public final static org.greenrobot.greendao.Property PostId = new org.greenrobot.greendao.Property(3, String.class, "postId", false, "POST_ID");
        public final static org.greenrobot.greendao.Property SenderUserId = new org.greenrobot.greendao.Property(4, Long.class, "senderUserId", false, "SENDER_USER_ID");
        public final static org.greenrobot.greendao.Property MediaContentItemId = new org.greenrobot.greendao.Property(5, Long.class, "mediaContentItemId", false, "MEDIA_CONTENT_ITEM_ID");
    }

    /**
     * Kept from the constructor so attachEntity can give it to each loaded or saved entity.
     */
    private DaoSession daoSession;


    public FeedItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The prefix applies to both the table and its index; with ifNotExists false, a second
        // createTable call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT assigns _id when slot 1 is left unbound; DATE is an INTEGER column holding
        // milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"FEED_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STATE\" INTEGER," + // 1: state
                "\"DATE\" INTEGER," + // 2: date
                "\"POST_ID\" TEXT," + // 3: postId
                "\"SENDER_USER_ID\" INTEGER," + // 4: senderUserId
                "\"MEDIA_CONTENT_ITEM_ID\" INTEGER);"); // 5: mediaContentItemId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_FEED_ITEM__id ON FEED_ITEM" +
                " (\"_id\");");
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, FeedItem entity) {
        // Because greenDAO reuses statements, this reset is what turns a field skipped as null
        // into NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL so SQLite picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer state = entity.getState();
        // The Integer state widens to long for binding; readEntity narrows it back with getInt.
        if (state != null) {
            stmt.bindLong(2, state);
        }
 
        java.util.Date date = entity.getDate();
        // Stored as epoch milliseconds, e.g. a Date of 750 ms is written as 750.
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(4, postId);
        }
 
        Long senderUserId = entity.getSenderUserId();
        if (senderUserId != null) {
            stmt.bindLong(5, senderUserId);
        }
 
        Long mediaContentItemId = entity.getMediaContentItemId();
        if (mediaContentItemId != null) {
            stmt.bindLong(6, mediaContentItemId);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same fields in the same slots.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(2, state);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(4, postId);
        }
 
        Long senderUserId = entity.getSenderUserId();
        if (senderUserId != null) {
            stmt.bindLong(5, senderUserId);
        }
 
        Long mediaContentItemId = entity.getMediaContentItemId();
        if (mediaContentItemId != null) {
            stmt.bindLong(6, mediaContentItemId);
        }
    }

    @Override
    protected final void attachEntity(FeedItem entity) {
        // The base class's attach step runs first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeedItem readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns starting at offset, e.g. offset 4 reads columns 4 to 9,
        // passing null for any NULL column.
        FeedItem entity = new FeedItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // state
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // postId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // senderUserId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // mediaContentItemId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeedItem entity, int offset) {
        // Refreshes an existing instance in place with the same offsets and conversions as the
        // constructor call.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setState(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setPostId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSenderUserId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setMediaContentItemId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FeedItem entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so an entity inserted without an id
        // now holds its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeedItem entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    @Override
    public boolean hasKey(FeedItem entity) {
        // False when the entity's id has not been set, e.g. before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }

}
