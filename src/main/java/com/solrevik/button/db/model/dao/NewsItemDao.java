package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.NewsItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEWS_ITEM".
*/
public class NewsItemDao extends AbstractDao<NewsItem, Long> {

    public static final String TABLENAME = "NEWS_ITEM";

    /**
     * Properties of entity NewsItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "NEWS_TYPE");
        public final static Property Read = new Property(3, Boolean.class, "read", false, "READ");
        public final static Property DisplayName = new Property(4, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Date = new Property(5, java.util.Date.class, "date", false, "DATE");
        public final static Property DATA1 = new Property(6, String.class, "DATA1", false, "DATA1");
        public final static Property DATA2 = new Property(7, Integer.class, "DATA2", false, "DATA2");
    }

    private DaoSession daoSession;

    public NewsItemDao(DaoConfig config) {
        super(config);
    }

    public NewsItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"NEWS_TYPE\" INTEGER," + // 2: type
                "\"READ\" INTEGER," + // 3: read
                "\"DISPLAY_NAME\" TEXT," + // 4: displayName
                "\"DATE\" INTEGER," + // 5: date
                "\"DATA1\" TEXT," + // 6: DATA1
                "\"DATA2\" INTEGER);"); // 7: DATA2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(4, read ? 1L: 0L);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(5, displayName);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
 
        String data1 = entity.getDATA1();
        if (data1 != null) {
            stmt.bindString(7, data1);
        }
 
        Integer data2 = entity.getDATA2();
        if (data2 != null) {
            stmt.bindLong(8, data2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(4, read ? 1L: 0L);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(5, displayName);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
 
        String data1 = entity.getDATA1();
        if (data1 != null) {
            stmt.bindString(7, data1);
        }
 
        Integer data2 = entity.getDATA2();
        if (data2 != null) {
            stmt.bindLong(8, data2);
        }
    }

    @Override
    protected final void attachEntity(NewsItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewsItem readEntity(Cursor cursor, int offset) {
        NewsItem entity = new NewsItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // read
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // displayName
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // DATA1
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // DATA2
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewsItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRead(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setDisplayName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setDATA1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDATA2(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(NewsItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
