package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.MessageItem;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "MESSAGE_ITEM".
*/
public class MessageItemDao extends AbstractDao<MessageItem, Long> {

    public static final String TABLENAME = "MESSAGE_ITEM";

    /**
     * Properties of entity MessageItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property DayDate = new Property(3, java.util.Date.class, "dayDate", false, "DAY_DATE");
        public final static Property Starred = new Property(4, Boolean.class, "starred", false, "STARRED");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "LONGITUDE");
        public final static Property ExtMessageId = new Property(7, String.class, "sender", false, "EXT_MESSAGE_ID");
        public final static Property Kind = new Property(8, Integer.class, "kind", false, "KIND");
        public final static Property Type = new Property(9, Integer.class, "typeCode", false, "TYPE");
        public final static Property Extra = new Property(10, String.class, "extra", false, "EXTRA");
        public final static Property Deleted = new Property(11, Boolean.class, "deleted", false, "DELETED");
        public final static Property MediaUrl = new Property(12, String.class, "mediaUrl", false, "MEDIA_URL");
        public final static Property ThreadId = new Property(13, Long.class, "threadId", false, "THREAD_ID");
        public final static Property Caption = new Property(14, String.class, "caption", false, "CAPTION");
        public final static Property Status = new Property(15, Integer.class, "status", false, "STATUS");
        public final static Property SenderUserId = new Property(16, Long.class, "contactId", false, "SENDER_USER_ID");
        public final static Property ChatId = new Property(17, Long.class, "chatId", false, "CHAT_ID");
        public final static Property MediaContentItemId = new Property(18, Long.class, "timestamp", false, "MEDIA_CONTENT_ITEM_ID");
        public final static Property ConversationId = new Property(19, Long.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property State = new Property(20, Integer.class, "state", false, "STATE");
        public final static Property AdditionalInfo = new Property(21, String.class, "additionalInfo", false, "ADDITIONAL_INFO");
        public final static Property AddDelUser = new Property(22, Long.class, "addDelUser", false, "ADD_DEL_USER");
        public final static Property CurrentUserId = new Property(23, Long.class, "currentUserId", false, "CURRENT_USER_ID");
    }

    private Query<MessageItem> conversationItem_MessageItemListQuery;

    public MessageItemDao(DaoConfig config) {
        super(config);
    }

    public MessageItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEXT\" TEXT," + // 1: text
                "\"DATE\" INTEGER," + // 2: date
                "\"DAY_DATE\" INTEGER," + // 3: dayDate
                "\"STARRED\" INTEGER," + // 4: starred
                "\"LATITUDE\" REAL," + // 5: latitude
                "\"LONGITUDE\" REAL," + // 6: longitude
                "\"EXT_MESSAGE_ID\" TEXT," + // 7: sender
                "\"KIND\" INTEGER," + // 8: kind
                "\"TYPE\" INTEGER," + // 9: typeCode
                "\"EXTRA\" TEXT," + // 10: extra
                "\"DELETED\" INTEGER," + // 11: deleted
                "\"MEDIA_URL\" TEXT," + // 12: mediaUrl
                "\"THREAD_ID\" INTEGER," + // 13: threadId
                "\"CAPTION\" TEXT," + // 14: caption
                "\"STATUS\" INTEGER," + // 15: status
                "\"SENDER_USER_ID\" INTEGER," + // 16: contactId
                "\"CHAT_ID\" INTEGER," + // 17: chatId
                "\"MEDIA_CONTENT_ITEM_ID\" INTEGER," + // 18: timestamp
                "\"CONVERSATION_ID\" INTEGER," + // 19: conversationId
                "\"STATE\" INTEGER," + // 20: state
                "\"ADDITIONAL_INFO\" TEXT," + // 21: additionalInfo
                "\"ADD_DEL_USER\" INTEGER," + // 22: addDelUser
                "\"CURRENT_USER_ID\" INTEGER);"); // 23: currentUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        java.util.Date dayDate = entity.getDayDate();
        if (dayDate != null) {
            stmt.bindLong(4, dayDate.getTime());
        }
 
        Boolean starred = entity.getStarred();
        if (starred != null) {
            stmt.bindLong(5, starred ? 1L: 0L);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(8, sender);
        }
 
        Integer kind = entity.getKind();
        if (kind != null) {
            stmt.bindLong(9, kind);
        }
 
        Integer typeCode = entity.getTypeCode();
        if (typeCode != null) {
            stmt.bindLong(10, typeCode);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(12, deleted ? 1L: 0L);
        }
 
        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(13, mediaUrl);
        }
 
        Long threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindLong(14, threadId);
        }
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(15, caption);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(16, status);
        }
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(17, contactId);
        }
 
        Long chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindLong(18, chatId);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(19, timestamp);
        }
 
        Long conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindLong(20, conversationId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(21, state);
        }
 
        String additionalInfo = entity.getAdditionalInfo();
        if (additionalInfo != null) {
            stmt.bindString(22, additionalInfo);
        }
 
        Long addDelUser = entity.getAddDelUser();
        if (addDelUser != null) {
            stmt.bindLong(23, addDelUser);
        }
 
        Long currentUserId = entity.getCurrentUserId();
        if (currentUserId != null) {
            stmt.bindLong(24, currentUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        java.util.Date dayDate = entity.getDayDate();
        if (dayDate != null) {
            stmt.bindLong(4, dayDate.getTime());
        }
 
        Boolean starred = entity.getStarred();
        if (starred != null) {
            stmt.bindLong(5, starred ? 1L: 0L);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(8, sender);
        }
 
        Integer kind = entity.getKind();
        if (kind != null) {
            stmt.bindLong(9, kind);
        }
 
        Integer typeCode = entity.getTypeCode();
        if (typeCode != null) {
            stmt.bindLong(10, typeCode);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(12, deleted ? 1L: 0L);
        }
 
        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(13, mediaUrl);
        }
 
        Long threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindLong(14, threadId);
        }
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(15, caption);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(16, status);
        }
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(17, contactId);
        }
 
        Long chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindLong(18, chatId);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(19, timestamp);
        }
 
        Long conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindLong(20, conversationId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(21, state);
        }
 
        String additionalInfo = entity.getAdditionalInfo();
        if (additionalInfo != null) {
            stmt.bindString(22, additionalInfo);
        }
 
        Long addDelUser = entity.getAddDelUser();
        if (addDelUser != null) {
            stmt.bindLong(23, addDelUser);
        }
 
        Long currentUserId = entity.getCurrentUserId();
        if (currentUserId != null) {
            stmt.bindLong(24, currentUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageItem readEntity(Cursor cursor, int offset) {
        MessageItem entity = new MessageItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setDayDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStarred(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setKind(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTypeCode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeleted(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setMediaUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setThreadId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCaption(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setContactId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setChatId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setTimestamp(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setConversationId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setState(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setAdditionalInfo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAddDelUser(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setCurrentUserId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
     }

    @Override
    protected final Long updateKeyAfterInsert(MessageItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "messageItemList" to-many relationship of ConversationItem. */
    public List<MessageItem> _queryConversationItem_MessageItemList(Long conversationId) {
        synchronized (this) {
            if (conversationItem_MessageItemListQuery == null) {
                QueryBuilder<MessageItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ConversationId.eq(null));
                conversationItem_MessageItemListQuery = queryBuilder.build();
            }
        }
        Query<MessageItem> query = conversationItem_MessageItemListQuery.forCurrentThread();
        query.setParameter(0, conversationId);
        return query.list();
    }

}
