package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.InternalContactRaw;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "INTERNAL_CONTACT_RAW".
*/
public class InternalContactRawDao extends AbstractDao<InternalContactRaw, Long> {

    public static final String TABLENAME = "INTERNAL_CONTACT_RAW";

    /**
     * Properties of entity InternalContactRaw.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RawId = new Property(1, Long.class, "rawId", false, "RAW_ID");
        public final static Property InternalId = new Property(2, Long.class, "internalId", false, "INTERNAL_ID");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property Msisdn = new Property(4, String.class, "msisdn", false, "MSISDN");
        public final static Property MimeType = new Property(5, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Label = new Property(7, String.class, "label", false, "LABEL");
        public final static Property State = new Property(8, Integer.class, "state", false, "STATE");
        public final static Property RulesVersion = new Property(9, String.class, "rulesVersion", false, "RULES_VERSION");
    }

    private DaoSession daoSession;

    private Query<InternalContactRaw> internalContact_InternalContactRawListQuery;

    public InternalContactRawDao(DaoConfig config) {
        super(config);
    }

    public InternalContactRawDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTERNAL_CONTACT_RAW\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RAW_ID\" INTEGER," + // 1: rawId
                "\"INTERNAL_ID\" INTEGER," + // 2: internalId
                "\"DATA\" TEXT," + // 3: data
                "\"MSISDN\" TEXT," + // 4: msisdn
                "\"MIME_TYPE\" TEXT," + // 5: mimeType
                "\"TYPE\" INTEGER," + // 6: type
                "\"LABEL\" TEXT," + // 7: label
                "\"STATE\" INTEGER," + // 8: state
                "\"RULES_VERSION\" TEXT);"); // 9: rulesVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERNAL_CONTACT_RAW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InternalContactRaw entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long rawId = entity.getRawId();
        if (rawId != null) {
            stmt.bindLong(2, rawId);
        }
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(3, internalId);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        String msisdn = entity.getMsisdn();
        if (msisdn != null) {
            stmt.bindString(5, msisdn);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(6, mimeType);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(8, label);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(9, state);
        }
 
        String rulesVersion = entity.getRulesVersion();
        if (rulesVersion != null) {
            stmt.bindString(10, rulesVersion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InternalContactRaw entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long rawId = entity.getRawId();
        if (rawId != null) {
            stmt.bindLong(2, rawId);
        }
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(3, internalId);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        String msisdn = entity.getMsisdn();
        if (msisdn != null) {
            stmt.bindString(5, msisdn);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(6, mimeType);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(8, label);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(9, state);
        }
 
        String rulesVersion = entity.getRulesVersion();
        if (rulesVersion != null) {
            stmt.bindString(10, rulesVersion);
        }
    }

    @Override
    protected final void attachEntity(InternalContactRaw entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InternalContactRaw readEntity(Cursor cursor, int offset) {
        InternalContactRaw entity = new InternalContactRaw( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // rawId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // internalId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msisdn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mimeType
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // label
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // state
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // rulesVersion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InternalContactRaw entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRawId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setInternalId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsisdn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMimeType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLabel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRulesVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(InternalContactRaw entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InternalContactRaw entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InternalContactRaw entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "internalContactRawList" to-many relationship of InternalContact. */
    public List<InternalContactRaw> _queryInternalContact_InternalContactRawList(Long internalId) {
        synchronized (this) {
            if (internalContact_InternalContactRawListQuery == null) {
                QueryBuilder<InternalContactRaw> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.InternalId.eq(null));
                internalContact_InternalContactRawListQuery = queryBuilder.build();
            }
        }
        Query<InternalContactRaw> query = internalContact_InternalContactRawListQuery.forCurrentThread();
        query.setParameter(0, internalId);
        return query.list();
    }

}
