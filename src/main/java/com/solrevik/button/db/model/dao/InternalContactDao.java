package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.InternalContact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INTERNAL_CONTACT".
*/
public class InternalContactDao extends AbstractDao<InternalContact, Long> {

    public static final String TABLENAME = "INTERNAL_CONTACT";

    /**
     * Properties of entity InternalContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LookupKey = new Property(1, String.class, "lookupKey", false, "LOOKUP_KEY");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property PhoneContactId = new Property(3, Long.class, "phoneContactId", false, "PHONE_CONTACT_ID");
        public final static Property Invisible = new Property(4, Boolean.class, "invisible", false, "INVISIBLE");
        public final static Property CurrentScanIndex = new Property(5, Integer.class, "currentScanIndex", false, "CURRENT_SCAN_INDEX");
        public final static Property FirstName = new Property(6, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(7, String.class, "lastName", false, "LAST_NAME");
        public final static Property Synced = new Property(8, Boolean.class, "synced", false, "SYNCED");
        public final static Property DATA1 = new Property(9, String.class, "DATA1", false, "DATA1");
        public final static Property DATA2 = new Property(10, Integer.class, "DATA2", false, "DATA2");
        public final static Property LinkedInternalContactId = new Property(11, Long.class, "linkedInternalContactId", false, "LINKED_INTERNAL_CONTACT_ID");
    }

    private DaoSession daoSession;

    public InternalContactDao(DaoConfig config) {
        super(config);
    }

    public InternalContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTERNAL_CONTACT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOOKUP_KEY\" TEXT," + // 1: lookupKey
                "\"DISPLAY_NAME\" TEXT," + // 2: displayName
                "\"PHONE_CONTACT_ID\" INTEGER," + // 3: phoneContactId
                "\"INVISIBLE\" INTEGER," + // 4: invisible
                "\"CURRENT_SCAN_INDEX\" INTEGER," + // 5: currentScanIndex
                "\"FIRST_NAME\" TEXT," + // 6: firstName
                "\"LAST_NAME\" TEXT," + // 7: lastName
                "\"SYNCED\" INTEGER," + // 8: synced
                "\"DATA1\" TEXT," + // 9: DATA1
                "\"DATA2\" INTEGER," + // 10: DATA2
                "\"LINKED_INTERNAL_CONTACT_ID\" INTEGER);"); // 11: linkedInternalContactId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERNAL_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InternalContact entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lookupKey = entity.getLookupKey();
        if (lookupKey != null) {
            stmt.bindString(2, lookupKey);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
 
        Long phoneContactId = entity.getPhoneContactId();
        if (phoneContactId != null) {
            stmt.bindLong(4, phoneContactId);
        }
 
        Boolean invisible = entity.getInvisible();
        if (invisible != null) {
            stmt.bindLong(5, invisible ? 1L: 0L);
        }
 
        Integer currentScanIndex = entity.getCurrentScanIndex();
        if (currentScanIndex != null) {
            stmt.bindLong(6, currentScanIndex);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(7, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(8, lastName);
        }
 
        Boolean synced = entity.getSynced();
        if (synced != null) {
            stmt.bindLong(9, synced ? 1L: 0L);
        }
 
        String data1 = entity.getDATA1();
        if (data1 != null) {
            stmt.bindString(10, data1);
        }
 
        Integer data2 = entity.getDATA2();
        if (data2 != null) {
            stmt.bindLong(11, data2);
        }
 
        Long linkedInternalContactId = entity.getLinkedInternalContactId();
        if (linkedInternalContactId != null) {
            stmt.bindLong(12, linkedInternalContactId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InternalContact entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lookupKey = entity.getLookupKey();
        if (lookupKey != null) {
            stmt.bindString(2, lookupKey);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
 
        Long phoneContactId = entity.getPhoneContactId();
        if (phoneContactId != null) {
            stmt.bindLong(4, phoneContactId);
        }
 
        Boolean invisible = entity.getInvisible();
        if (invisible != null) {
            stmt.bindLong(5, invisible ? 1L: 0L);
        }
 
        Integer currentScanIndex = entity.getCurrentScanIndex();
        if (currentScanIndex != null) {
            stmt.bindLong(6, currentScanIndex);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(7, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(8, lastName);
        }
 
        Boolean synced = entity.getSynced();
        if (synced != null) {
            stmt.bindLong(9, synced ? 1L: 0L);
        }
 
        String data1 = entity.getDATA1();
        if (data1 != null) {
            stmt.bindString(10, data1);
        }
 
        Integer data2 = entity.getDATA2();
        if (data2 != null) {
            stmt.bindLong(11, data2);
        }
 
        Long linkedInternalContactId = entity.getLinkedInternalContactId();
        if (linkedInternalContactId != null) {
            stmt.bindLong(12, linkedInternalContactId);
        }
    }

    @Override
    protected final void attachEntity(InternalContact entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InternalContact readEntity(Cursor cursor, int offset) {
        InternalContact entity = new InternalContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lookupKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // phoneContactId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // invisible
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // currentScanIndex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // firstName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastName
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // synced
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // DATA1
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // DATA2
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // linkedInternalContactId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InternalContact entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLookupKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneContactId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setInvisible(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCurrentScanIndex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFirstName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSynced(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setDATA1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDATA2(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLinkedInternalContactId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(InternalContact entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InternalContact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InternalContact entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
