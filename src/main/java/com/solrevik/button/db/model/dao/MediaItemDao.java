package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.MediaItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_ITEM".
*/
public class MediaItemDao extends AbstractDao<MediaItem, Long> {

    public static final String TABLENAME = "MEDIA_ITEM";

    /**
     * Properties of entity MediaItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MediaFile = new Property(1, String.class, "mediaFile", false, "MEDIA_FILE");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property Progress = new Property(3, Float.class, "progress", false, "PROGRESS");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property StaticLocation = new Property(5, Boolean.class, "staticLocation", false, "STATIC_LOCATION");
        public final static Property DATA1 = new Property(6, String.class, "DATA1", false, "DATA1");
        public final static Property DATA2 = new Property(7, Integer.class, "DATA2", false, "DATA2");
        public final static Property MediaContentId = new Property(8, Long.class, "mediaContentId", false, "MEDIA_CONTENT_ID");
    }

    public MediaItemDao(DaoConfig config) {
        super(config);
    }

    public MediaItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEDIA_FILE\" TEXT," + // 1: mediaFile
                "\"STATE\" INTEGER," + // 2: state
                "\"PROGRESS\" REAL," + // 3: progress
                "\"TYPE\" INTEGER," + // 4: type
                "\"STATIC_LOCATION\" INTEGER," + // 5: staticLocation
                "\"DATA1\" TEXT," + // 6: DATA1
                "\"DATA2\" INTEGER," + // 7: DATA2
                "\"MEDIA_CONTENT_ID\" INTEGER);"); // 8: mediaContentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mediaFile = entity.getMediaFile();
        if (mediaFile != null) {
            stmt.bindString(2, mediaFile);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        Float progress = entity.getProgress();
        if (progress != null) {
            stmt.bindDouble(4, progress);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Boolean staticLocation = entity.getStaticLocation();
        if (staticLocation != null) {
            stmt.bindLong(6, staticLocation ? 1L: 0L);
        }
 
        String data1 = entity.getDATA1();
        if (data1 != null) {
            stmt.bindString(7, data1);
        }
 
        Integer data2 = entity.getDATA2();
        if (data2 != null) {
            stmt.bindLong(8, data2);
        }
 
        Long mediaContentId = entity.getMediaContentId();
        if (mediaContentId != null) {
            stmt.bindLong(9, mediaContentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mediaFile = entity.getMediaFile();
        if (mediaFile != null) {
            stmt.bindString(2, mediaFile);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        Float progress = entity.getProgress();
        if (progress != null) {
            stmt.bindDouble(4, progress);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Boolean staticLocation = entity.getStaticLocation();
        if (staticLocation != null) {
            stmt.bindLong(6, staticLocation ? 1L: 0L);
        }
 
        String data1 = entity.getDATA1();
        if (data1 != null) {
            stmt.bindString(7, data1);
        }
 
        Integer data2 = entity.getDATA2();
        if (data2 != null) {
            stmt.bindLong(8, data2);
        }
 
        Long mediaContentId = entity.getMediaContentId();
        if (mediaContentId != null) {
            stmt.bindLong(9, mediaContentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MediaItem readEntity(Cursor cursor, int offset) {
        MediaItem entity = new MediaItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mediaFile
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // progress
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // staticLocation
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // DATA1
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // DATA2
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // mediaContentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MediaItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaFile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setProgress(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStaticLocation(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDATA1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDATA2(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMediaContentId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(MediaItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MediaItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
