package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.TopUpPaymentItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOP_UP_PAYMENT_ITEM".
*/
public class TopUpPaymentItemDao extends AbstractDao<TopUpPaymentItem, Long> {

    public static final String TABLENAME = "TOP_UP_PAYMENT_ITEM";

    /**
     * Properties of entity TopUpPaymentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Amount = new Property(4, String.class, "amount", false, "AMOUNT");
        public final static Property CostPaid = new Property(5, String.class, "costPaid", false, "COST_PAID");
        public final static Property InternalId = new Property(6, String.class, "internalId", false, "INTERNAL_ID");
        public final static Property IsMyNumber = new Property(7, Boolean.class, "isMyNumber", false, "IS_MY_NUMBER");
        public final static Property Type = new Property(8, Integer.class, "type", false, "TYPE");
        public final static Property DATA1 = new Property(9, String.class, "DATA1", false, "DATA1");
        public final static Property DATA2 = new Property(10, Integer.class, "DATA2", false, "DATA2");
    }

    public TopUpPaymentItemDao(DaoConfig config) {
        super(config);
    }

    public TopUpPaymentItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOP_UP_PAYMENT_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"NAME\" TEXT," + // 2: name
                "\"DATE\" INTEGER," + // 3: date
                "\"AMOUNT\" TEXT," + // 4: amount
                "\"COST_PAID\" TEXT," + // 5: costPaid
                "\"INTERNAL_ID\" TEXT," + // 6: internalId
                "\"IS_MY_NUMBER\" INTEGER," + // 7: isMyNumber
                "\"TYPE\" INTEGER," + // 8: type
                "\"DATA1\" TEXT," + // 9: DATA1
                "\"DATA2\" INTEGER);"); // 10: DATA2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOP_UP_PAYMENT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopUpPaymentItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(5, amount);
        }
 
        String costPaid = entity.getCostPaid();
        if (costPaid != null) {
            stmt.bindString(6, costPaid);
        }
 
        String internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindString(7, internalId);
        }
 
        Boolean isMyNumber = entity.getIsMyNumber();
        if (isMyNumber != null) {
            stmt.bindLong(8, isMyNumber ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(9, type);
        }
 
        String data1 = entity.getDATA1();
        if (data1 != null) {
            stmt.bindString(10, data1);
        }
 
        Integer data2 = entity.getDATA2();
        if (data2 != null) {
            stmt.bindLong(11, data2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopUpPaymentItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(5, amount);
        }
 
        String costPaid = entity.getCostPaid();
        if (costPaid != null) {
            stmt.bindString(6, costPaid);
        }
 
        String internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindString(7, internalId);
        }
 
        Boolean isMyNumber = entity.getIsMyNumber();
        if (isMyNumber != null) {
            stmt.bindLong(8, isMyNumber ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(9, type);
        }
 
        String data1 = entity.getDATA1();
        if (data1 != null) {
            stmt.bindString(10, data1);
        }
 
        Integer data2 = entity.getDATA2();
        if (data2 != null) {
            stmt.bindLong(11, data2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TopUpPaymentItem readEntity(Cursor cursor, int offset) {
        TopUpPaymentItem entity = new TopUpPaymentItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // amount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // costPaid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // internalId
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isMyNumber
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // DATA1
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // DATA2
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TopUpPaymentItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setAmount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCostPaid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInternalId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsMyNumber(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDATA1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDATA2(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(TopUpPaymentItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TopUpPaymentItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TopUpPaymentItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
