package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.MediaContentItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_CONTENT_ITEM".
*/
public class MediaContentItemDao extends AbstractDao<MediaContentItem, Long> {

    public static final String TABLENAME = "MEDIA_CONTENT_ITEM";

    /**
     * Properties of entity MediaContentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExtMediaId = new Property(1, String.class, "extMediaId", false, "EXT_MEDIA_ID");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Kind = new Property(4, Integer.class, "kind", false, "KIND");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Bucket = new Property(6, String.class, "bucket", false, "BUCKET");
        public final static Property Caption = new Property(7, String.class, "caption", false, "CAPTION");
        public final static Property Duration = new Property(8, Float.class, "duration", false, "DURATION");
        public final static Property AspectRatio = new Property(9, Float.class, "aspectRatio", false, "ASPECT_RATIO");
        public final static Property FileName = new Property(10, String.class, "fileName", false, "FILE_NAME");
        public final static Property ThumbnailUrl = new Property(11, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property TenorUrl = new Property(12, String.class, "tenorUrl", false, "TENOR_URL");
        public final static Property MediaKey = new Property(13, String.class, "mediaKey", false, "MEDIA_KEY");
    }

    private DaoSession daoSession;

    public MediaContentItemDao(DaoConfig config) {
        super(config);
    }

    public MediaContentItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_CONTENT_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EXT_MEDIA_ID\" TEXT," + // 1: extMediaId
                "\"STATE\" INTEGER," + // 2: state
                "\"TYPE\" INTEGER," + // 3: type
                "\"KIND\" INTEGER," + // 4: kind
                "\"URL\" TEXT," + // 5: url
                "\"BUCKET\" TEXT," + // 6: bucket
                "\"CAPTION\" TEXT," + // 7: caption
                "\"DURATION\" REAL," + // 8: duration
                "\"ASPECT_RATIO\" REAL," + // 9: aspectRatio
                "\"FILE_NAME\" TEXT," + // 10: fileName
                "\"THUMBNAIL_URL\" TEXT," + // 11: thumbnailUrl
                "\"TENOR_URL\" TEXT," + // 12: tenorUrl
                "\"MEDIA_KEY\" TEXT);"); // 13: mediaKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_CONTENT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaContentItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String extMediaId = entity.getExtMediaId();
        if (extMediaId != null) {
            stmt.bindString(2, extMediaId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Integer kind = entity.getKind();
        if (kind != null) {
            stmt.bindLong(5, kind);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String bucket = entity.getBucket();
        if (bucket != null) {
            stmt.bindString(7, bucket);
        }
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(8, caption);
        }
 
        Float duration = entity.getDuration();
        if (duration != null) {
            stmt.bindDouble(9, duration);
        }
 
        Float aspectRatio = entity.getAspectRatio();
        if (aspectRatio != null) {
            stmt.bindDouble(10, aspectRatio);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(12, thumbnailUrl);
        }
 
        String tenorUrl = entity.getTenorUrl();
        if (tenorUrl != null) {
            stmt.bindString(13, tenorUrl);
        }
 
        String mediaKey = entity.getMediaKey();
        if (mediaKey != null) {
            stmt.bindString(14, mediaKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaContentItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String extMediaId = entity.getExtMediaId();
        if (extMediaId != null) {
            stmt.bindString(2, extMediaId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Integer kind = entity.getKind();
        if (kind != null) {
            stmt.bindLong(5, kind);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String bucket = entity.getBucket();
        if (bucket != null) {
            stmt.bindString(7, bucket);
        }
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(8, caption);
        }
 
        Float duration = entity.getDuration();
        if (duration != null) {
            stmt.bindDouble(9, duration);
        }
 
        Float aspectRatio = entity.getAspectRatio();
        if (aspectRatio != null) {
            stmt.bindDouble(10, aspectRatio);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(12, thumbnailUrl);
        }
 
        String tenorUrl = entity.getTenorUrl();
        if (tenorUrl != null) {
            stmt.bindString(13, tenorUrl);
        }
 
        String mediaKey = entity.getMediaKey();
        if (mediaKey != null) {
            stmt.bindString(14, mediaKey);
        }
    }

    @Override
    protected final void attachEntity(MediaContentItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MediaContentItem readEntity(Cursor cursor, int offset) {
        MediaContentItem entity = new MediaContentItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // extMediaId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // kind
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bucket
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // caption
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // duration
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // aspectRatio
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumbnailUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tenorUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // mediaKey
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MediaContentItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExtMediaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setKind(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBucket(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCaption(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuration(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setAspectRatio(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setThumbnailUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTenorUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMediaKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(MediaContentItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MediaContentItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaContentItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
