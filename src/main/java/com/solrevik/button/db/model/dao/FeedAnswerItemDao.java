/*
 * Stores FeedAnswerItem objects as rows of the FEED_ANSWER_ITEM table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable builds eight columns and an index on _id. The
 * bindValues overloads fill statement slots 1 to 8 from the entity's getters, and the readEntity
 * methods read cursor offsets 0 to 7 back through the matching constructor arguments or setters.
 * Because of this, the getter, column and setter at each position must stay paired. Dates are
 * stored as epoch milliseconds, nulls are stored and read back as NULL, and each insert copies the
 * new row id into the entity. A lazily built, shared query lists the rows that have a given
 * FEED_ID.
 */
package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.FeedAnswerItem;

/** 
 * DAO for table "FEED_ANSWER_ITEM".
*/
public class FeedAnswerItemDao extends org.greenrobot.greendao.AbstractDao<FeedAnswerItem, Long> {

    /**
     * createTable and the index SQL spell this name out literally, so a rename must change them
     * too.
     */
    public static final String TABLENAME = "FEED_ANSWER_ITEM";

    /**
     * Properties of entity FeedAnswerItem.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset from readEntity's base and the bind slot is one
         * higher, e.g. FeedId (ordinal 6) binds at slot 7 and is read at offset + 6; FeedId is
         * also the column the list query below filters on.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property State = new org.greenrobot.greendao.Property(1, Integer.class, "state", false, "STATE");
        public final static org.greenrobot.greendao.Property Date = new org.greenrobot.greendao.Property(2, java.util.Date.class, "date", false, "DATE");
        public final static org.greenrobot.greendao.Property PostId = new org.greenrobot.greendao.Property(3, String.class, "postId", false, "POST_ID");
        public final static org.greenrobot.greendao.Property Text = new org.greenrobot.greendao.Property(4, String.class, "text", false, "TEXT");
        public final static org.greenrobot.greendao.Property SenderUserId = new org.greenrobot.greendao.Property(5, Long.class, "senderUserId", false, "SENDER_USER_ID");
        public final static org.greenrobot.greendao.Property FeedId = new org.greenrobot.greendao.Property(6, Long.class, "feedId", false, "FEED_ID");
        public final static org.greenrobot.greendao.Property EventId = new org.greenrobot.greendao.Property(7, Long.class, "eventId", false, "EVENT_ID");
    }

    /**
     * Kept from the constructor and given to each entity in attachEntity.
     */
    private DaoSession daoSession;


    public FeedAnswerItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // One prefix guards both the table and the index, so createTable can run again without
        // failing only when ifNotExists is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite assign _id when slot 1 is unbound; DATE holds milliseconds in
        // an INTEGER column.
        db.execSQL("CREATE TABLE " + constraint + "\"FEED_ANSWER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STATE\" INTEGER," + // 1: state
                "\"DATE\" INTEGER," + // 2: date
                "\"POST_ID\" TEXT," + // 3: postId
                "\"TEXT\" TEXT," + // 4: text
                "\"SENDER_USER_ID\" INTEGER," + // 5: senderUserId
                "\"FEED_ID\" INTEGER," + // 6: feedId
                "\"EVENT_ID\" INTEGER);"); // 7: eventId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_FEED_ANSWER_ITEM__id ON FEED_ANSWER_ITEM" +
                " (\"_id\");");
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, FeedAnswerItem entity) {
        // Statements are reused, so this reset is what makes a skipped null field bind as NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The entity's position fills STATE; the Integer widens to long for binding, so 3 is
        // stored as 3.
        Integer state = entity.getPosition();
        if (state != null) {
            stmt.bindLong(2, state);
        }
 
        // answeredAt is stored as milliseconds since the epoch and rebuilt as a Date on reading.
        java.util.Date date = entity.getAnsweredAt();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        // answer and comment fill the POST_ID and TEXT columns, and readEntity hands these columns
        // back to setAnswer and setComment.
        String postId = entity.getAnswer();
        if (postId != null) {
            stmt.bindString(4, postId);
        }
 
        String text = entity.getComment();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        // questionId, feedId and userId fill SENDER_USER_ID, FEED_ID and EVENT_ID, and readEntity
        // returns them through setQuestionId, setFeedId and setUserId, so each value comes back in
        // the field it came from.
        Long senderUserId = entity.getQuestionId();
        if (senderUserId != null) {
            stmt.bindLong(6, senderUserId);
        }
 
        Long feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindLong(7, feedId);
        }
 
        Long eventId = entity.getUserId();
        if (eventId != null) {
            stmt.bindLong(8, eventId);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must keep the
     * same slots and getters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedAnswerItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer state = entity.getPosition();
        if (state != null) {
            stmt.bindLong(2, state);
        }
 
        java.util.Date date = entity.getAnsweredAt();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        String postId = entity.getAnswer();
        if (postId != null) {
            stmt.bindString(4, postId);
        }
 
        String text = entity.getComment();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        Long senderUserId = entity.getQuestionId();
        if (senderUserId != null) {
            stmt.bindLong(6, senderUserId);
        }
 
        Long feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindLong(7, feedId);
        }
 
        Long eventId = entity.getUserId();
        if (eventId != null) {
            stmt.bindLong(8, eventId);
        }
    }

    @Override
    protected final void attachEntity(FeedAnswerItem entity) {
        // The base class's attach step runs first, then the entity receives this DAO's session
        // through its attach method.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's slice; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeedAnswerItem readEntity(Cursor cursor, int offset) {
        // offset lets several entities share one cursor row, so offset 8 reads columns 8 through
        // 15. STATE is read with getInt to match the Integer field, and NULL columns become null
        // arguments.
        FeedAnswerItem entity = new FeedAnswerItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // state
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // postId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // senderUserId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // feedId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // eventId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeedAnswerItem entity, int offset) {
        // Refreshes an existing instance with the same offsets and conversions as the constructor
        // call, in the same order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAnsweredAt(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuestionId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setFeedId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FeedAnswerItem entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so an entity inserted with a
        // null id now holds its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeedAnswerItem entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    @Override
    public boolean hasKey(FeedAnswerItem entity) {
        // False for an entity whose id has not been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of existing rows.
        return true;
    }

    /** Internal query to resolve the "feedAnswerItemList" to-many relationship of FeedItem. */
    public java.util.List<FeedAnswerItem> _queryFeedItem_FeedAnswerItemList(Long feedId) {
        // The lock makes the shared query get built once even when several threads arrive
        // together; later calls skip straight to reuse.
        synchronized (this) {
            if (feedItem_FeedAnswerItemListQuery == null) {
                org.greenrobot.greendao.query.QueryBuilder<FeedAnswerItem> queryBuilder = queryBuilder();
                // eq(null) only creates parameter 0 in the built query; each call sets the real
                // feed id below.
                queryBuilder.where(Properties.FeedId.eq(null));
                feedItem_FeedAnswerItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance, so setting the parameter
        // here does not disturb other threads using the same shared query.
        org.greenrobot.greendao.query.Query<FeedAnswerItem> query = feedItem_FeedAnswerItemListQuery.forCurrentThread();
        query.setParameter(0, feedId);
        // Runs the query and returns every matching row as an entity; a feed id with no rows gives
        // an empty list.
        return query.list();
    }

    /**
     * Null until the first call builds it inside the synchronized block, then reused by all later
     * calls.
     */
    private org.greenrobot.greendao.query.Query<FeedAnswerItem> feedItem_FeedAnswerItemListQuery;

}
