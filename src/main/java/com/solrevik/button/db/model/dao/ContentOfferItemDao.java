package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.ContentOfferItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTENT_OFFER_ITEM".
*/
public class ContentOfferItemDao extends AbstractDao<ContentOfferItem, Long> {

    public static final String TABLENAME = "CONTENT_OFFER_ITEM";

    /**
     * Properties of entity ContentOfferItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property State = new Property(1, Integer.class, "state", false, "STATE");
        public final static Property Hashsum = new Property(2, String.class, "hashsum", false, "HASHSUM");
        public final static Property ImageLargeUrl = new Property(3, String.class, "largeImageUrl", false, "LARGE_IMAGE_URL");
        public final static Property ImageMediumUrl = new Property(4, String.class, "mediumImageUrl", false, "MEDIUM_IMAGE_URL");
        public final static Property VideoUrl = new Property(5, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property OfferDescription = new Property(6, String.class, "offerDescription", false, "OFFER_DESCRIPTION");
        public final static Property OfferId = new Property(7, String.class, "offerId", false, "OFFER_ID");
        public final static Property ImageSmallUrl = new Property(8, String.class, "smallImageUrl", false, "SMALL_IMAGE_URL");
        public final static Property Subtitle = new Property(9, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Terms = new Property(10, String.class, "terms", false, "TERMS");
        public final static Property Title = new Property(11, String.class, "title", false, "TITLE");
        public final static Property RedeemUrl = new Property(12, String.class, "redeemUrl", false, "REDEEM_URL");
        public final static Property RedeemCode = new Property(13, String.class, "redeemCode", false, "REDEEM_CODE");
        public final static Property RedeemTitle = new Property(14, String.class, "redeemTitle", false, "REDEEM_TITLE");
        public final static Property ButtonText = new Property(15, String.class, "buttonText", false, "BUTTON_TEXT");
        public final static Property Text = new Property(16, String.class, "text", false, "TEXT");
        public final static Property Type = new Property(17, String.class, "type", false, "TYPE");
        public final static Property PublishDate = new Property(18, java.util.Date.class, "addedDate", false, "ADDED_DATE");
        public final static Property ValidDate = new Property(19, java.util.Date.class, "validDate", false, "VALID_DATE");
        public final static Property QrCode = new Property(20, String.class, "qrCode", false, "QR_CODE");
        public final static Property Subtype = new Property(21, String.class, "subtype", false, "SUBTYPE");
        public final static Property ChannelPosition = new Property(22, Integer.class, "channelOrder", false, "CHANNEL_ORDER");
        public final static Property DailyIndex = new Property(23, Integer.class, "dailyOrder", false, "DAILY_ORDER");
        public final static Property OfferChannelId = new Property(24, Long.class, "offerChannelId", false, "OFFER_CHANNEL_ID");
        public final static Property PartnerId = new Property(25, String.class, "partnerId", false, "PARTNER_ID");
        public final static Property PartnerOfferType = new Property(26, String.class, "partnerOfferType", false, "PARTNER_OFFER_TYPE");
        public final static Property Status = new Property(27, Integer.class, "status", false, "STATUS");
        public final static Property Timestamp = new Property(28, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Priority = new Property(29, Integer.class, "priority", false, "PRIORITY");
        public final static Property ListPosition = new Property(30, Integer.class, "listPosition", false, "LIST_POSITION");
        public final static Property Code = new Property(31, String.class, "code", false, "CODE");
        public final static Property SortOrder = new Property(32, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property RemoteId = new Property(33, String.class, "remoteId", false, "REMOTE_ID");
    }

    private DaoSession daoSession;

    public ContentOfferItemDao(DaoConfig config) {
        super(config);
    }

    public ContentOfferItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_OFFER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STATE\" INTEGER," + // 1: state
                "\"HASHSUM\" TEXT," + // 2: hashsum
                "\"LARGE_IMAGE_URL\" TEXT," + // 3: largeImageUrl
                "\"MEDIUM_IMAGE_URL\" TEXT," + // 4: mediumImageUrl
                "\"VIDEO_URL\" TEXT," + // 5: videoUrl
                "\"OFFER_DESCRIPTION\" TEXT," + // 6: offerDescription
                "\"OFFER_ID\" TEXT," + // 7: offerId
                "\"SMALL_IMAGE_URL\" TEXT," + // 8: smallImageUrl
                "\"SUBTITLE\" TEXT," + // 9: subtitle
                "\"TERMS\" TEXT," + // 10: terms
                "\"TITLE\" TEXT," + // 11: title
                "\"REDEEM_URL\" TEXT," + // 12: redeemUrl
                "\"REDEEM_CODE\" TEXT," + // 13: redeemCode
                "\"REDEEM_TITLE\" TEXT," + // 14: redeemTitle
                "\"BUTTON_TEXT\" TEXT," + // 15: buttonText
                "\"TEXT\" TEXT," + // 16: text
                "\"TYPE\" TEXT," + // 17: type
                "\"ADDED_DATE\" INTEGER," + // 18: addedDate
                "\"VALID_DATE\" INTEGER," + // 19: validDate
                "\"QR_CODE\" TEXT," + // 20: qrCode
                "\"SUBTYPE\" TEXT," + // 21: subtype
                "\"CHANNEL_ORDER\" INTEGER," + // 22: channelOrder
                "\"DAILY_ORDER\" INTEGER," + // 23: dailyOrder
                "\"OFFER_CHANNEL_ID\" INTEGER," + // 24: offerChannelId
                "\"PARTNER_ID\" TEXT," + // 25: partnerId
                "\"PARTNER_OFFER_TYPE\" TEXT," + // 26: partnerOfferType
                "\"STATUS\" INTEGER," + // 27: status
                "\"TIMESTAMP\" INTEGER," + // 28: timestamp
                "\"PRIORITY\" INTEGER," + // 29: priority
                "\"LIST_POSITION\" INTEGER," + // 30: listPosition
                "\"CODE\" TEXT," + // 31: code
                "\"SORT_ORDER\" INTEGER," + // 32: sortOrder
                "\"REMOTE_ID\" TEXT);"); // 33: remoteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_OFFER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentOfferItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(2, state);
        }
 
        String hashsum = entity.getHashsum();
        if (hashsum != null) {
            stmt.bindString(3, hashsum);
        }
 
        String largeImageUrl = entity.getLargeImageUrl();
        if (largeImageUrl != null) {
            stmt.bindString(4, largeImageUrl);
        }
 
        String mediumImageUrl = entity.getMediumImageUrl();
        if (mediumImageUrl != null) {
            stmt.bindString(5, mediumImageUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
 
        String offerDescription = entity.getOfferDescription();
        if (offerDescription != null) {
            stmt.bindString(7, offerDescription);
        }
 
        String offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindString(8, offerId);
        }
 
        String smallImageUrl = entity.getSmallImageUrl();
        if (smallImageUrl != null) {
            stmt.bindString(9, smallImageUrl);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(10, subtitle);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(11, terms);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }
 
        String redeemUrl = entity.getRedeemUrl();
        if (redeemUrl != null) {
            stmt.bindString(13, redeemUrl);
        }
 
        String redeemCode = entity.getRedeemCode();
        if (redeemCode != null) {
            stmt.bindString(14, redeemCode);
        }
 
        String redeemTitle = entity.getRedeemTitle();
        if (redeemTitle != null) {
            stmt.bindString(15, redeemTitle);
        }
 
        String buttonText = entity.getButtonText();
        if (buttonText != null) {
            stmt.bindString(16, buttonText);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(17, text);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(18, type);
        }
 
        java.util.Date addedDate = entity.getAddedDate();
        if (addedDate != null) {
            stmt.bindLong(19, addedDate.getTime());
        }
 
        java.util.Date validDate = entity.getValidDate();
        if (validDate != null) {
            stmt.bindLong(20, validDate.getTime());
        }
 
        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(21, qrCode);
        }
 
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(22, subtype);
        }
 
        Integer channelOrder = entity.getChannelOrder();
        if (channelOrder != null) {
            stmt.bindLong(23, channelOrder);
        }
 
        Integer dailyOrder = entity.getDailyOrder();
        if (dailyOrder != null) {
            stmt.bindLong(24, dailyOrder);
        }
 
        Long offerChannelId = entity.getOfferChannelId();
        if (offerChannelId != null) {
            stmt.bindLong(25, offerChannelId);
        }
 
        String partnerId = entity.getPartnerId();
        if (partnerId != null) {
            stmt.bindString(26, partnerId);
        }
 
        String partnerOfferType = entity.getPartnerOfferType();
        if (partnerOfferType != null) {
            stmt.bindString(27, partnerOfferType);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(28, status);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(29, timestamp);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(30, priority);
        }
 
        Integer listPosition = entity.getListPosition();
        if (listPosition != null) {
            stmt.bindLong(31, listPosition);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(32, code);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(33, sortOrder);
        }
 
        String remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindString(34, remoteId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentOfferItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(2, state);
        }
 
        String hashsum = entity.getHashsum();
        if (hashsum != null) {
            stmt.bindString(3, hashsum);
        }
 
        String largeImageUrl = entity.getLargeImageUrl();
        if (largeImageUrl != null) {
            stmt.bindString(4, largeImageUrl);
        }
 
        String mediumImageUrl = entity.getMediumImageUrl();
        if (mediumImageUrl != null) {
            stmt.bindString(5, mediumImageUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
 
        String offerDescription = entity.getOfferDescription();
        if (offerDescription != null) {
            stmt.bindString(7, offerDescription);
        }
 
        String offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindString(8, offerId);
        }
 
        String smallImageUrl = entity.getSmallImageUrl();
        if (smallImageUrl != null) {
            stmt.bindString(9, smallImageUrl);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(10, subtitle);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(11, terms);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }
 
        String redeemUrl = entity.getRedeemUrl();
        if (redeemUrl != null) {
            stmt.bindString(13, redeemUrl);
        }
 
        String redeemCode = entity.getRedeemCode();
        if (redeemCode != null) {
            stmt.bindString(14, redeemCode);
        }
 
        String redeemTitle = entity.getRedeemTitle();
        if (redeemTitle != null) {
            stmt.bindString(15, redeemTitle);
        }
 
        String buttonText = entity.getButtonText();
        if (buttonText != null) {
            stmt.bindString(16, buttonText);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(17, text);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(18, type);
        }
 
        java.util.Date addedDate = entity.getAddedDate();
        if (addedDate != null) {
            stmt.bindLong(19, addedDate.getTime());
        }
 
        java.util.Date validDate = entity.getValidDate();
        if (validDate != null) {
            stmt.bindLong(20, validDate.getTime());
        }
 
        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(21, qrCode);
        }
 
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(22, subtype);
        }
 
        Integer channelOrder = entity.getChannelOrder();
        if (channelOrder != null) {
            stmt.bindLong(23, channelOrder);
        }
 
        Integer dailyOrder = entity.getDailyOrder();
        if (dailyOrder != null) {
            stmt.bindLong(24, dailyOrder);
        }
 
        Long offerChannelId = entity.getOfferChannelId();
        if (offerChannelId != null) {
            stmt.bindLong(25, offerChannelId);
        }
 
        String partnerId = entity.getPartnerId();
        if (partnerId != null) {
            stmt.bindString(26, partnerId);
        }
 
        String partnerOfferType = entity.getPartnerOfferType();
        if (partnerOfferType != null) {
            stmt.bindString(27, partnerOfferType);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(28, status);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(29, timestamp);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(30, priority);
        }
 
        Integer listPosition = entity.getListPosition();
        if (listPosition != null) {
            stmt.bindLong(31, listPosition);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(32, code);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(33, sortOrder);
        }
 
        String remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindString(34, remoteId);
        }
    }

    @Override
    protected final void attachEntity(ContentOfferItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContentOfferItem readEntity(Cursor cursor, int offset) {
        ContentOfferItem entity = new ContentOfferItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // state
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hashsum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // largeImageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mediumImageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // offerDescription
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // offerId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // smallImageUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // subtitle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // terms
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // title
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // redeemUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // redeemCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // redeemTitle
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // buttonText
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // text
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // type
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // addedDate
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // validDate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // qrCode
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // subtype
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // channelOrder
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // dailyOrder
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // offerChannelId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // partnerId
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // partnerOfferType
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // status
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // timestamp
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // priority
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // listPosition
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // code
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // sortOrder
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // remoteId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContentOfferItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setState(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setHashsum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLargeImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMediumImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOfferDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOfferId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSmallImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSubtitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTerms(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRedeemUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRedeemCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRedeemTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setButtonText(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setText(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAddedDate(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setValidDate(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setQrCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSubtype(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setChannelOrder(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setDailyOrder(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setOfferChannelId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setPartnerId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPartnerOfferType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStatus(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setTimestamp(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setPriority(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setListPosition(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setCode(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSortOrder(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setRemoteId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }

    @Override
    protected final Long updateKeyAfterInsert(ContentOfferItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContentOfferItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContentOfferItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
