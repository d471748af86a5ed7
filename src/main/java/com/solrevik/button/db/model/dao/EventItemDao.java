/*
 * Stores Setting objects as rows of the EVENT_ITEM table through greenDAO's AbstractDao, keyed by
 * a Long row id. createTable builds the table and an index on _id. The bindValues overloads write
 * the entity's id, createdAt, name and value into statement slots 1 to 4, and readEntity reads the
 * same four columns back from cursor offsets 0 to 3. createdAt is stored as epoch milliseconds,
 * and null fields are stored as NULL and read back as null. Each insert copies the new row id into
 * the entity, and no session is kept or given to loaded entities.
 */
package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.Setting;

/** 
 * DAO for table "EVENT_ITEM".
*/
public class EventItemDao extends org.greenrobot.greendao.AbstractDao<Setting, Long> {

    /**
     * createTable repeats this name literally, so a rename has to change both.
     */
    public static final String TABLENAME = "EVENT_ITEM";

    /**
     * Properties of entity Setting.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * For Id, Start, Title and Location the ordinal is the cursor offset readEntity uses and
         * the bind slot is the ordinal plus one, so Title (ordinal 2) binds at slot 3 and is read
         * at offset + 2.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Start = new org.greenrobot.greendao.Property(1, java.util.Date.class, "start", false, "START");
        public final static org.greenrobot.greendao.Property Title = new org.greenrobot.greendao.Property(2, String.class, "title", false, "TITLE");
        public final static org.greenrobot.greendao.Property Location = new org.greenrobot.greendao.Property(3, String.class, "location", false, "LOCATION");
        public final static org.greenrobot.greendao.Property EventId = new org.greenrobot.greendao.Property(4, Long.class, "eventId", false, "EVENT_ID");
    }


    /**
     * The session goes only to the base class; this DAO keeps no field for it.
     */
    public EventItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The prefix guards both the table and its index, so createTable can be rerun safely only
        // when ifNotExists is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START\" INTEGER," + // 1: start
                "\"TITLE\" TEXT," + // 2: title
                "\"LOCATION\" TEXT," + // 3: location
                "\"EVENT_ID\" INTEGER);"); // 4: eventId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_EVENT_ITEM__id ON EVENT_ITEM" +
                " (\"_id\");");
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Setting entity) {
        // Clearing first stops a null field from keeping the value bound for the previous entity
        // when greenDAO reuses the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The entity's createdAt fills the START column as milliseconds since the epoch, e.g. 2000
        // ms is stored as 2000.
        java.util.Date start = entity.getCreatedAt();
        if (start != null) {
            stmt.bindLong(2, start.getTime());
        }
 
        // A null name or value leaves slot 3 or 4 as NULL.
        String title = entity.getName();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String location = entity.getValue();
        if (location != null) {
            stmt.bindString(4, location);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; the two must bind in
     * the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Setting entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date start = entity.getCreatedAt();
        if (start != null) {
            stmt.bindLong(2, start.getTime());
        }
 
        String title = entity.getName();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String location = entity.getValue();
        if (location != null) {
            stmt.bindString(4, location);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's slice; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Setting readEntity(Cursor cursor, int offset) {
        // Builds the Setting from four consecutive columns starting at offset, e.g. offset 5 reads
        // columns 5 to 8, with NULL columns passed as null.
        Setting entity = new Setting(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // start
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // location
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Setting entity, int offset) {
        // Same column order and conversions as the constructor call, applied to an existing
        // instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatedAt(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Setting entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so it carries the key of its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Setting entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    @Override
    public boolean hasKey(Setting entity) {
        // False for an entity whose id was never set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of existing rows.
        return true;
    }

}
