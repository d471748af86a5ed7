package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.CombinedContact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMBINED_CONTACT".
*/
public class CombinedContactDao extends AbstractDao<CombinedContact, Long> {

    public static final String TABLENAME = "COMBINED_CONTACT";

    /**
     * Properties of entity CombinedContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property GroupId = new Property(4, Long.class, "groupId", false, "GROUP_ID");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Rank = new Property(6, Integer.class, "rank", false, "RANK");
        public final static Property ProfileId = new Property(7, Long.class, "profileId", false, "PROFILE_ID");
        public final static Property ContactId = new Property(8, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property DisplayName = new Property(9, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property SortKey = new Property(10, String.class, "sortKey", false, "SORT_KEY");
        public final static Property UserState = new Property(11, Integer.class, "userState", false, "USER_STATE");
        public final static Property UserItemState = new Property(12, Integer.class, "userItemState", false, "USER_ITEM_STATE");
        public final static Property UserItemActive = new Property(13, Integer.class, "userItemActive", false, "USER_ITEM_ACTIVE");
        public final static Property PhoneContactButtonRawId = new Property(14, Long.class, "phoneContactButtonRawId", false, "PHONE_CONTACT_BUTTON_RAW_ID");
    }

    private DaoSession daoSession;

    public CombinedContactDao(DaoConfig config) {
        super(config);
    }

    public CombinedContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMBINED_CONTACT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FIRST_NAME\" TEXT," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"PHONE\" TEXT," + // 3: phone
                "\"GROUP_ID\" INTEGER," + // 4: groupId
                "\"STATUS\" INTEGER," + // 5: status
                "\"RANK\" INTEGER," + // 6: rank
                "\"PROFILE_ID\" INTEGER," + // 7: profileId
                "\"CONTACT_ID\" INTEGER," + // 8: contactId
                "\"DISPLAY_NAME\" TEXT," + // 9: displayName
                "\"SORT_KEY\" TEXT," + // 10: sortKey
                "\"USER_STATE\" INTEGER," + // 11: userState
                "\"USER_ITEM_STATE\" INTEGER," + // 12: userItemState
                "\"USER_ITEM_ACTIVE\" INTEGER," + // 13: userItemActive
                "\"PHONE_CONTACT_BUTTON_RAW_ID\" INTEGER);"); // 14: phoneContactButtonRawId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMBINED_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CombinedContact entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(5, groupId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(7, rank);
        }
 
        Long profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindLong(8, profileId);
        }
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(9, contactId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(10, displayName);
        }
 
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(11, sortKey);
        }
 
        Integer userState = entity.getUserState();
        if (userState != null) {
            stmt.bindLong(12, userState);
        }
 
        Integer userItemState = entity.getUserItemState();
        if (userItemState != null) {
            stmt.bindLong(13, userItemState);
        }
 
        Integer userItemActive = entity.getUserItemActive();
        if (userItemActive != null) {
            stmt.bindLong(14, userItemActive);
        }
 
        Long phoneContactButtonRawId = entity.getPhoneContactButtonRawId();
        if (phoneContactButtonRawId != null) {
            stmt.bindLong(15, phoneContactButtonRawId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CombinedContact entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(5, groupId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(7, rank);
        }
 
        Long profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindLong(8, profileId);
        }
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(9, contactId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(10, displayName);
        }
 
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(11, sortKey);
        }
 
        Integer userState = entity.getUserState();
        if (userState != null) {
            stmt.bindLong(12, userState);
        }
 
        Integer userItemState = entity.getUserItemState();
        if (userItemState != null) {
            stmt.bindLong(13, userItemState);
        }
 
        Integer userItemActive = entity.getUserItemActive();
        if (userItemActive != null) {
            stmt.bindLong(14, userItemActive);
        }
 
        Long phoneContactButtonRawId = entity.getPhoneContactButtonRawId();
        if (phoneContactButtonRawId != null) {
            stmt.bindLong(15, phoneContactButtonRawId);
        }
    }

    @Override
    protected final void attachEntity(CombinedContact entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CombinedContact readEntity(Cursor cursor, int offset) {
        CombinedContact entity = new CombinedContact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CombinedContact entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRank(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setProfileId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setContactId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDisplayName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSortKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserState(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setUserItemState(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUserItemActive(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setPhoneContactButtonRawId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(CombinedContact entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CombinedContact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CombinedContact entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
