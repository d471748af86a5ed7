/*
 * Maps Merchant objects to rows of OFFER_INSERTION_AUDIO_ITEM, with eight columns and the key in
 * _id. Properties fixes each field's column position, and createTable defines the table. The two
 * bindValues overloads write an entity's fields to statement slots 1 to 8 in that order, and the
 * readEntity methods read them back from a cursor, starting at a given column offset. After an
 * insert, the new row id is written into the entity. findByOfferId runs a cached, thread-bound
 * query over the offerId column.
 */
package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.Merchant;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "OFFER_INSERTION_AUDIO_ITEM".
*/
public class OfferInsertionAudioItemDao extends AbstractDao<Merchant, Long> {

    /**
     * greenDAO uses this name when it builds SQL for this DAO, so it must match the name in
     * createTable.
     */
    public static final String TABLENAME = "OFFER_INSERTION_AUDIO_ITEM";

    /**
     * Properties of entity Merchant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. It is the cursor index relative to offset in
         * readEntity, and one less than the bind slot in bindValues, so reordering a column means
         * changing all three together.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property duration = new Property(2, Integer.class, "duration", false, "DURATION");
        public final static Property artistMame = new Property(3, String.class, "artistMame", false, "ARTIST_MAME");
        public final static Property albumCover = new Property(4, String.class, "albumCover", false, "ALBUM_COVER");
        public final static Property albumTitle = new Property(5, String.class, "albumTitle", false, "ALBUM_TITLE");
        public final static Property previewUrl = new Property(6, String.class, "previewUrl", false, "PREVIEW_URL");
        public final static Property offerId = new Property(7, Long.class, "offerId", false, "OFFER_ID");
    }

    /**
     * A template query built on the first call to findByOfferId and reused afterwards. Its null
     * check is guarded by this DAO's monitor.
     */
    private Query<Merchant> offerIdQuery;

    public OfferInsertionAudioItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix goes on both statements, so with ifNotExists true, running createTable again
        // on an existing database does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OFFER_INSERTION_AUDIO_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DURATION\" INTEGER," + // 2: duration
                "\"ARTIST_MAME\" TEXT," + // 3: artistMame
                "\"ALBUM_COVER\" TEXT," + // 4: albumCover
                "\"ALBUM_TITLE\" TEXT," + // 5: albumTitle
                "\"PREVIEW_URL\" TEXT," + // 6: previewUrl
                "\"OFFER_ID\" INTEGER," + // 7: offerId
                "\"CONSTRAINT \"playlistItemConstraint\" UNIQUE (\"PREVIEW_URL\",\"OFFER_ID\") ON CONFLICT REPLACE\");");
        // Creates a secondary index on _id in the same call, with the same IF NOT EXISTS prefix as
        // the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_OFFER_INSERTION_AUDIO_ITEM__id ON OFFER_INSERTION_AUDIO_ITEM" +
                " (\"_id\");");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Merchant entity) {
        // Clears slots left over from a previous entity. A null field is simply not bound, so
        // after clearing, its column is written as NULL instead of an old value.
        stmt.clearBindings();
 
        // With id null the slot stays NULL, and SQLite's AUTOINCREMENT key assigns the next row id
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            // duration is an Integer but is bound with bindLong, and the value widens without
            // loss.
            stmt.bindLong(3, duration);
        }
 
        String artistMame = entity.getArtistMame();
        if (artistMame != null) {
            stmt.bindString(4, artistMame);
        }
 
        String albumCover = entity.getAlbumCover();
        if (albumCover != null) {
            stmt.bindString(5, albumCover);
        }
 
        String albumTitle = entity.getAlbumTitle();
        if (albumTitle != null) {
            stmt.bindString(6, albumTitle);
        }
 
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(7, previewUrl);
        }
 
        Long offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindLong(8, offerId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Merchant entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(3, duration);
        }
 
        String artistMame = entity.getArtistMame();
        if (artistMame != null) {
            stmt.bindString(4, artistMame);
        }
 
        String albumCover = entity.getAlbumCover();
        if (albumCover != null) {
            stmt.bindString(5, albumCover);
        }
 
        String albumTitle = entity.getAlbumTitle();
        if (albumTitle != null) {
            stmt.bindString(6, albumTitle);
        }
 
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(7, previewUrl);
        }
 
        Long offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindLong(8, offerId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, and a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Merchant readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 3, id comes from
        // column 3 and offerId from column 10. Each NULL column becomes a null field instead of
        // the 0 or null that the cursor getters would give.
        Merchant entity = new Merchant(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // duration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artistMame
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumCover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // albumTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // previewUrl
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // offerId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Merchant entity, int offset) {
        // Overwrites every field of an existing object in place, using the same column layout as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDuration(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setArtistMame(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPreviewUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOfferId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }
    
    @Override
    protected final Long updateKeyAfterInsert(Merchant entity, long rowId) {
        // Writes the SQLite row id back into the entity and returns it as the key. For example, an
        // insert that returns row 42 leaves entity.getId() at 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Merchant entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Loads all items that belong to the given offer id. */
    public List<Merchant> findByOfferId(Long offerId) {
        // Only the lazy build is locked, so two threads racing on the first call build the query
        // once.
        synchronized (this) {
            if (offerIdQuery == null) {
                QueryBuilder<Merchant> queryBuilder = queryBuilder();
                // eq(null) creates parameter 0 as a placeholder, and its value is set on each call
                // below.
                queryBuilder.where(Properties.offerId.eq(null));
                offerIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query bound to the calling thread, so setting the parameter
        // here cannot change a query that another thread is running.
        Query<Merchant> query = offerIdQuery.forCurrentThread();
        query.setParameter(0, offerId);
        return query.list();
    }


    @Override
    public boolean hasKey(Merchant entity) {
        // True once an id is set, for example after updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Merchant has setters, which updateKeyAfterInsert and the in-place readEntity both use.
        return true;
    }

}
