/*
 * Maps UserItem objects to rows of the USER_ITEM SQLite table for greenDAO's AbstractDao, which
 * drives these methods when entities are saved, loaded and refreshed. createTable builds the
 * 49-column table and its four indexes. The two bindValues overloads copy an entity's fields into
 * the parameters of a prepared statement for writes, and the two readEntity methods turn a cursor
 * row back into fields. All of them rely on one shared column order: Property ordinal n is cursor
 * column offset+n and statement parameter n+1, so the Properties list, the CREATE TABLE column
 * list, both binders and both readers must change together. After an insert the new row id is
 * written back into the entity, and attached entities receive the DaoSession held by this DAO.
 */
package com.solrevik.button.db.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.button.db.model.UserItem;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ITEM".
*/
public class UserItemDao extends AbstractDao<UserItem, Long> {

    /**
     * Table name exposed for callers; the SQL strings in createTable spell the name out literally,
     * so changing this constant alone would not rename the table.
     */
    public static final String TABLENAME = "USER_ITEM";

    /**
     * Properties of entity UserItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name; Id
         * is the only one flagged as primary key, and it maps to the _id column rather than to ID.
         * The ordinal is the column's position in every statement and cursor row this class
         * builds, so ordinals must stay 0 to 48 with no gaps and in the same order as the CREATE
         * TABLE columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * LastSeen is a Date in Java but an INTEGER column holding epoch milliseconds, written by
         * bindValues through getTime() and read back by readEntity with new Date(long).
         */
        public final static Property LastSeen = new Property(1, Date.class, "lastSeen", false, "LAST_SEEN");
        /**
         * Boolean properties such as IsOnline are stored as INTEGER 1 or 0, or NULL when the field
         * is null; readEntity treats any nonzero stored value as true.
         */
        public final static Property IsOnline = new Property(2, Boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property FirstName = new Property(4, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(5, String.class, "lastName", false, "LAST_NAME");
        public final static Property InformationInitialized = new Property(6, Boolean.class, "informationInitialized", false, "INFORMATION_INITIALIZED");
        public final static Property FbId = new Property(7, String.class, "fbId", false, "FB_ID");
        public final static Property IsMainUser = new Property(8, Boolean.class, "isMainUser", false, "IS_MAIN_USER");
        /**
         * Latitude and Longitude are the only Double properties, kept in REAL columns through
         * bindDouble and getDouble.
         */
        public final static Property Latitude = new Property(9, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(10, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        /**
         * Integer properties such as State are bound with bindLong and read back with getInt.
         */
        public final static Property State = new Property(12, Integer.class, "state", false, "STATE");
        public final static Property ExtAvatarId = new Property(13, String.class, "extAvatarId", false, "EXT_AVATAR_ID");
        public final static Property ExtCoverId = new Property(14, String.class, "extCoverId", false, "EXT_COVER_ID");
        public final static Property UserState = new Property(15, Integer.class, "userState", false, "USER_STATE");
        public final static Property InviteState = new Property(16, Integer.class, "inviteState", false, "INVITE_STATE");
        public final static Property LiveIn = new Property(17, String.class, "liveIn", false, "LIVE_IN");
        public final static Property StudiedAt = new Property(18, String.class, "studiedAt", false, "STUDIED_AT");
        public final static Property MajorIn = new Property(19, String.class, "majorIn", false, "MAJOR_IN");
        public final static Property Gender = new Property(20, String.class, "gender", false, "GENDER");
        public final static Property Relationship = new Property(21, String.class, "relationship", false, "RELATIONSHIP");
        public final static Property WorksAt = new Property(22, String.class, "worksAt", false, "WORKS_AT");
        public final static Property WorksAs = new Property(23, String.class, "worksAs", false, "WORKS_AS");
        public final static Property Birthday = new Property(24, String.class, "birthday", false, "BIRTHDAY");
        public final static Property HasLocation = new Property(25, Boolean.class, "hasLocation", false, "HAS_LOCATION");
        public final static Property PhoneNumber = new Property(26, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property PhoneValidationStatus = new Property(27, Integer.class, "phoneValidationStatus", false, "PHONE_VALIDATION_STATUS");
        public final static Property UseFacebookAvatar = new Property(28, Boolean.class, "useFacebookAvatar", false, "USE_FACEBOOK_AVATAR");
        public final static Property Visible = new Property(29, Boolean.class, "visible", false, "VISIBLE");
        /**
         * Data1 and Data2 use the upper-case names DATA1 and DATA2 as their property names, the
         * same spelling as their columns, unlike the camel-case names of the other properties.
         */
        public final static Property Data1 = new Property(30, String.class, "DATA1", false, "DATA1");
        public final static Property Data2 = new Property(31, Integer.class, "DATA2", false, "DATA2");
        public final static Property AvatarBucket = new Property(32, String.class, "avatarBucket", false, "AVATAR_BUCKET");
        public final static Property PrefLastSeen = new Property(33, Boolean.class, "prefLastSeen", false, "PREF_LAST_SEEN");
        public final static Property PrefSearch = new Property(34, Boolean.class, "prefSearch", false, "PREF_SEARCH");
        public final static Property PrefGender = new Property(35, Boolean.class, "prefGender", false, "PREF_GENDER");
        public final static Property PrefBirthday = new Property(36, Boolean.class, "prefBirthday", false, "PREF_BIRTHDAY");
        public final static Property PrefRelationship = new Property(37, Boolean.class, "prefRelationship", false, "PREF_RELATIONSHIP");
        public final static Property PrefLiveIn = new Property(38, Boolean.class, "prefLiveIn", false, "PREF_LIVE_IN");
        public final static Property OrderIndex = new Property(39, Integer.class, "orderIndex", false, "ORDER_INDEX");
        public final static Property Active = new Property(40, Integer.class, "active", false, "ACTIVE");
        /**
         * Seq maps to a TEXT UNIQUE column, so SQLite rejects a write that gives a second row the
         * same non-null seq; several rows may still hold NULL there.
         */
        public final static Property Seq = new Property(41, String.class, "seq", false, "SEQ");
        public final static Property RemoteId = new Property(42, String.class, "remoteId", false, "REMOTE_ID");
        public final static Property Hidden = new Property(43, Boolean.class, "hidden", false, "HIDDEN");
        /**
         * Type is the one property whose column name does not follow its field name: the field is
         * type but the column is USER_TYPE, which is the name raw SQL must use.
         */
        public final static Property Type = new Property(44, Integer.class, "type", false, "USER_TYPE");
        /**
         * ContactId is a Long read with getLong, so values beyond the int range survive a round
         * trip, unlike the Integer properties read with getInt.
         */
        public final static Property ContactId = new Property(45, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property PublicKey = new Property(46, String.class, "publicKey", false, "PUBLIC_KEY");
        public final static Property ReferralCode = new Property(47, String.class, "referralCode", false, "REFERRAL_CODE");
        public final static Property Rank = new Property(48, Integer.class, "rank", false, "RANK");
    }

    /**
     * Session handed to every entity in attachEntity; assigned once in the constructor.
     */
    private DaoSession daoSession;

    /**
     * The session goes to AbstractDao and is also kept in the field so attachEntity can pass it on
     * to each entity.
     */
    public UserItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the same IF NOT EXISTS prefix goes into the table statement and
        // all four index statements, so calling this on a database that already has them changes
        // nothing; with false, an existing table or index makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Property ordinals; the columns after SEQ, positions 42 to 48,
        // are remoteId, hidden, type as USER_TYPE, contactId, publicKey, referralCode and rank.
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves _id NULL gets a fresh
        // row id that SQLite does not reuse from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LAST_SEEN\" INTEGER," + // 1: lastSeen
                "\"IS_ONLINE\" INTEGER," + // 2: isOnline
                "\"EMAIL\" TEXT," + // 3: email
                "\"FIRST_NAME\" TEXT," + // 4: firstName
                "\"LAST_NAME\" TEXT," + // 5: lastName
                "\"INFORMATION_INITIALIZED\" INTEGER," + // 6: informationInitialized
                "\"FB_ID\" TEXT," + // 7: fbId
                "\"IS_MAIN_USER\" INTEGER," + // 8: isMainUser
                "\"LATITUDE\" REAL," + // 9: latitude
                "\"LONGITUDE\" REAL," + // 10: longitude
                "\"STATUS\" TEXT," + // 11: status
                "\"STATE\" INTEGER," + // 12: state
                "\"EXT_AVATAR_ID\" TEXT," + // 13: extAvatarId
                "\"EXT_COVER_ID\" TEXT," + // 14: extCoverId
                "\"USER_STATE\" INTEGER," + // 15: userState
                "\"INVITE_STATE\" INTEGER," + // 16: inviteState
                "\"LIVE_IN\" TEXT," + // 17: liveIn
                "\"STUDIED_AT\" TEXT," + // 18: studiedAt
                "\"MAJOR_IN\" TEXT," + // 19: majorIn
                "\"GENDER\" TEXT," + // 20: gender
                "\"RELATIONSHIP\" TEXT," + // 21: relationship
                "\"WORKS_AT\" TEXT," + // 22: worksAt
                "\"WORKS_AS\" TEXT," + // 23: worksAs
                "\"BIRTHDAY\" TEXT," + // 24: birthday
                "\"HAS_LOCATION\" INTEGER," + // 25: hasLocation
                "\"PHONE_NUMBER\" TEXT," + // 26: phoneNumber
                "\"PHONE_VALIDATION_STATUS\" INTEGER," + // 27: phoneValidationStatus
                "\"USE_FACEBOOK_AVATAR\" INTEGER," + // 28: useFacebookAvatar
                "\"VISIBLE\" INTEGER," + // 29: visible
                "\"DATA1\" TEXT," + // 30: data1
                "\"DATA2\" INTEGER," + // 31: data2
                "\"AVATAR_BUCKET\" TEXT," + // 32: avatarBucket
                "\"PREF_LAST_SEEN\" INTEGER," + // 33: prefLastSeen
                "\"PREF_SEARCH\" INTEGER," + // 34: prefSearch
                "\"PREF_GENDER\" INTEGER," + // 35: prefGender
                "\"PREF_BIRTHDAY\" INTEGER," + // 36: prefBirthday
                "\"PREF_RELATIONSHIP\" INTEGER," + // 37: prefRelationship
                "\"PREF_LIVE_IN\" INTEGER," + // 38: prefLiveIn
                "\"ORDER_INDEX\" INTEGER," + // 39: orderIndex
                "\"ACTIVE\" INTEGER," + // 40: active
                "\"SEQ\" TEXT UNIQUE," + // 41: seq
                "\"REMOTE_ID\" TEXT," +
                "\"HIDDEN\" INTEGER," +
                "\"USER_TYPE\" INTEGER," +
                "\"CONTACT_ID\" INTEGER," +
                "\"PUBLIC_KEY\" TEXT," +
                "\"REFERRAL_CODE\" TEXT," +
                "\"RANK\" INTEGER);");
        // Indexes are created only after the table statement, because CREATE INDEX on a missing
        // table fails; each index name includes the table name, keeping the names distinct.
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_ITEM__id ON USER_ITEM" +
                " (\"_id\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_ITEM_FIRST_NAME ON USER_ITEM" +
                " (\"FIRST_NAME\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_ITEM_LAST_NAME ON USER_ITEM" +
                " (\"LAST_NAME\");");
        // SEQ gets an explicit index here in addition to the UNIQUE constraint on its column.
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_ITEM_SEQ ON USER_ITEM" +
                " (\"SEQ\");");
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserItem entity) {
        // Resets every parameter to NULL first; the same statement may have been bound for an
        // earlier entity, and because null fields below are skipped rather than bound, without
        // this reset a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are the Property ordinal plus one, because statement parameters start
        // at 1 while cursor columns start at offset+0: id is ordinal 0 and parameter 1, rank is
        // ordinal 48 and parameter 49.
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so on insert SQLite assigns the id; a set id is
            // written as given.
            stmt.bindLong(1, id);
        }
 
        java.util.Date lastSeen = entity.getLastSeen();
        if (lastSeen != null) {
            // The Date becomes milliseconds since the epoch; a lastSeen of new Date(1500) is
            // stored as 1500.
            stmt.bindLong(2, lastSeen.getTime());
        }
 
        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            // Booleans become 1L or 0L; a null Boolean leaves the column NULL, which readEntity
            // turns back into null rather than false, so all three states survive a round trip.
            stmt.bindLong(3, isOnline ? 1L: 0L);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(6, lastName);
        }
 
        Boolean informationInitialized = entity.getInformationInitialized();
        if (informationInitialized != null) {
            stmt.bindLong(7, informationInitialized ? 1L: 0L);
        }
 
        String fbId = entity.getFbId();
        if (fbId != null) {
            stmt.bindString(8, fbId);
        }
 
        Boolean isMainUser = entity.getIsMainUser();
        if (isMainUser != null) {
            stmt.bindLong(9, isMainUser ? 1L: 0L);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // bindDouble stores the full double value in the REAL column.
            stmt.bindDouble(10, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(11, longitude);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            // Integer fields widen to long for bindLong; readEntity narrows them back with getInt.
            stmt.bindLong(13, state);
        }
 
        String extAvatarId = entity.getExtAvatarId();
        if (extAvatarId != null) {
            stmt.bindString(14, extAvatarId);
        }
 
        String extCoverId = entity.getExtCoverId();
        if (extCoverId != null) {
            stmt.bindString(15, extCoverId);
        }
 
        Integer userState = entity.getUserState();
        if (userState != null) {
            stmt.bindLong(16, userState);
        }
 
        Integer inviteState = entity.getInviteState();
        if (inviteState != null) {
            stmt.bindLong(17, inviteState);
        }
 
        String liveIn = entity.getLiveIn();
        if (liveIn != null) {
            stmt.bindString(18, liveIn);
        }
 
        String studiedAt = entity.getStudiedAt();
        if (studiedAt != null) {
            stmt.bindString(19, studiedAt);
        }
 
        String majorIn = entity.getMajorIn();
        if (majorIn != null) {
            stmt.bindString(20, majorIn);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(21, gender);
        }
 
        String relationship = entity.getRelationship();
        if (relationship != null) {
            stmt.bindString(22, relationship);
        }
 
        String worksAt = entity.getWorksAt();
        if (worksAt != null) {
            stmt.bindString(23, worksAt);
        }
 
        String worksAs = entity.getWorksAs();
        if (worksAs != null) {
            stmt.bindString(24, worksAs);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(25, birthday);
        }
 
        Boolean hasLocation = entity.getHasLocation();
        if (hasLocation != null) {
            stmt.bindLong(26, hasLocation ? 1L: 0L);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(27, phoneNumber);
        }
 
        Integer phoneValidationStatus = entity.getPhoneValidationStatus();
        if (phoneValidationStatus != null) {
            stmt.bindLong(28, phoneValidationStatus);
        }
 
        Boolean useFacebookAvatar = entity.getUseFacebookAvatar();
        if (useFacebookAvatar != null) {
            stmt.bindLong(29, useFacebookAvatar ? 1L: 0L);
        }
 
        Boolean visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(30, visible ? 1L: 0L);
        }
 
        // data1 is bound as text to parameter 31, ordinal 30.
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(31, data1);
        }
 
        Integer data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindLong(32, data2);
        }
 
        String avatarBucket = entity.getAvatarBucket();
        if (avatarBucket != null) {
            stmt.bindString(33, avatarBucket);
        }
 
        Boolean prefLastSeen = entity.getPrefLastSeen();
        if (prefLastSeen != null) {
            stmt.bindLong(34, prefLastSeen ? 1L: 0L);
        }
 
        Boolean prefSearch = entity.getPrefSearch();
        if (prefSearch != null) {
            stmt.bindLong(35, prefSearch ? 1L: 0L);
        }
 
        Boolean prefGender = entity.getPrefGender();
        if (prefGender != null) {
            stmt.bindLong(36, prefGender ? 1L: 0L);
        }
 
        Boolean prefBirthday = entity.getPrefBirthday();
        if (prefBirthday != null) {
            stmt.bindLong(37, prefBirthday ? 1L: 0L);
        }
 
        Boolean prefRelationship = entity.getPrefRelationship();
        if (prefRelationship != null) {
            stmt.bindLong(38, prefRelationship ? 1L: 0L);
        }
 
        Boolean prefLiveIn = entity.getPrefLiveIn();
        if (prefLiveIn != null) {
            stmt.bindLong(39, prefLiveIn ? 1L: 0L);
        }
 
        Integer orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindLong(40, orderIndex);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(41, active);
        }
 
        String seq = entity.getSeq();
        if (seq != null) {
            // A non-null seq equal to another row's seq makes this write fail on the UNIQUE
            // column.
            stmt.bindString(42, seq);
        }
        // From here parameters 43 to 49 match Property ordinals 42 to 48 one by one; a new field
        // must keep this offset of one.
        String remoteId_ = entity.getRemoteId();
        if (remoteId_ != null) {
            stmt.bindString(43, remoteId_);
        }

        Boolean hidden_ = entity.getHidden();
        if (hidden_ != null) {
            stmt.bindLong(44, hidden_ ? 1L: 0L);
        }

        // type_ goes to parameter 45, which is the USER_TYPE column.
        Integer type_ = entity.getType();
        if (type_ != null) {
            stmt.bindLong(45, type_);
        }

        Long contactId_ = entity.getContactId();
        if (contactId_ != null) {
            // contactId is bound as a full long, with no narrowing.
            stmt.bindLong(46, contactId_);
        }

        String publicKey_ = entity.getPublicKey();
        if (publicKey_ != null) {
            stmt.bindString(47, publicKey_);
        }

        String referralCode_ = entity.getReferralCode();
        if (referralCode_ != null) {
            stmt.bindString(48, referralCode_);
        }

        Integer rank_ = entity.getRank();
        if (rank_ != null) {
            stmt.bindLong(49, rank_);
        }

    }

    /**
     * Same mapping as the DatabaseStatement overload above, written against Android's
     * SQLiteStatement; a change to one binder must be made in the other with the same indexes, or
     * writes through the two paths would put fields in different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserItem entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL rather than keep an earlier entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date lastSeen = entity.getLastSeen();
        if (lastSeen != null) {
            stmt.bindLong(2, lastSeen.getTime());
        }
 
        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(3, isOnline ? 1L: 0L);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(6, lastName);
        }
 
        Boolean informationInitialized = entity.getInformationInitialized();
        if (informationInitialized != null) {
            stmt.bindLong(7, informationInitialized ? 1L: 0L);
        }
 
        String fbId = entity.getFbId();
        if (fbId != null) {
            stmt.bindString(8, fbId);
        }
 
        Boolean isMainUser = entity.getIsMainUser();
        if (isMainUser != null) {
            stmt.bindLong(9, isMainUser ? 1L: 0L);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(10, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(11, longitude);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(13, state);
        }
 
        String extAvatarId = entity.getExtAvatarId();
        if (extAvatarId != null) {
            stmt.bindString(14, extAvatarId);
        }
 
        String extCoverId = entity.getExtCoverId();
        if (extCoverId != null) {
            stmt.bindString(15, extCoverId);
        }
 
        Integer userState = entity.getUserState();
        if (userState != null) {
            stmt.bindLong(16, userState);
        }
 
        Integer inviteState = entity.getInviteState();
        if (inviteState != null) {
            stmt.bindLong(17, inviteState);
        }
 
        String liveIn = entity.getLiveIn();
        if (liveIn != null) {
            stmt.bindString(18, liveIn);
        }
 
        String studiedAt = entity.getStudiedAt();
        if (studiedAt != null) {
            stmt.bindString(19, studiedAt);
        }
 
        String majorIn = entity.getMajorIn();
        if (majorIn != null) {
            stmt.bindString(20, majorIn);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(21, gender);
        }
 
        String relationship = entity.getRelationship();
        if (relationship != null) {
            stmt.bindString(22, relationship);
        }
 
        String worksAt = entity.getWorksAt();
        if (worksAt != null) {
            stmt.bindString(23, worksAt);
        }
 
        String worksAs = entity.getWorksAs();
        if (worksAs != null) {
            stmt.bindString(24, worksAs);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(25, birthday);
        }
 
        Boolean hasLocation = entity.getHasLocation();
        if (hasLocation != null) {
            stmt.bindLong(26, hasLocation ? 1L: 0L);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(27, phoneNumber);
        }
 
        Integer phoneValidationStatus = entity.getPhoneValidationStatus();
        if (phoneValidationStatus != null) {
            stmt.bindLong(28, phoneValidationStatus);
        }
 
        Boolean useFacebookAvatar = entity.getUseFacebookAvatar();
        if (useFacebookAvatar != null) {
            stmt.bindLong(29, useFacebookAvatar ? 1L: 0L);
        }
 
        Boolean visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(30, visible ? 1L: 0L);
        }
 
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(31, data1);
        }
 
        Integer data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindLong(32, data2);
        }
 
        String avatarBucket = entity.getAvatarBucket();
        if (avatarBucket != null) {
            stmt.bindString(33, avatarBucket);
        }
 
        Boolean prefLastSeen = entity.getPrefLastSeen();
        if (prefLastSeen != null) {
            stmt.bindLong(34, prefLastSeen ? 1L: 0L);
        }
 
        Boolean prefSearch = entity.getPrefSearch();
        if (prefSearch != null) {
            stmt.bindLong(35, prefSearch ? 1L: 0L);
        }
 
        Boolean prefGender = entity.getPrefGender();
        if (prefGender != null) {
            stmt.bindLong(36, prefGender ? 1L: 0L);
        }
 
        Boolean prefBirthday = entity.getPrefBirthday();
        if (prefBirthday != null) {
            stmt.bindLong(37, prefBirthday ? 1L: 0L);
        }
 
        Boolean prefRelationship = entity.getPrefRelationship();
        if (prefRelationship != null) {
            stmt.bindLong(38, prefRelationship ? 1L: 0L);
        }
 
        Boolean prefLiveIn = entity.getPrefLiveIn();
        if (prefLiveIn != null) {
            stmt.bindLong(39, prefLiveIn ? 1L: 0L);
        }
 
        Integer orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindLong(40, orderIndex);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(41, active);
        }
 
        String seq = entity.getSeq();
        if (seq != null) {
            stmt.bindString(42, seq);
        }
        String remoteId_ = entity.getRemoteId();
        if (remoteId_ != null) {
            stmt.bindString(43, remoteId_);
        }

        Boolean hidden_ = entity.getHidden();
        if (hidden_ != null) {
            stmt.bindLong(44, hidden_ ? 1L: 0L);
        }

        Integer type_ = entity.getType();
        if (type_ != null) {
            stmt.bindLong(45, type_);
        }

        Long contactId_ = entity.getContactId();
        if (contactId_ != null) {
            stmt.bindLong(46, contactId_);
        }

        String publicKey_ = entity.getPublicKey();
        if (publicKey_ != null) {
            stmt.bindString(47, publicKey_);
        }

        String referralCode_ = entity.getReferralCode();
        if (referralCode_ != null) {
            stmt.bindString(48, referralCode_);
        }

        Integer rank_ = entity.getRank();
        if (rank_ != null) {
            stmt.bindLong(49, rank_);
        }

    }

    /**
     * AbstractDao calls this when an entity becomes attached to this DAO; the base work runs
     * first, then the entity receives the session.
     */
    @Override
    protected final void attachEntity(UserItem entity) {
        super.attachEntity(entity);
        // Passes the DaoSession stored by the constructor to the entity.
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0, the _id column; isNull is checked first so a NULL _id yields
        // null rather than whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from a row whose columns start at offset: with offset 0 id is column
        // 0 and rank column 48, with offset 10 they are columns 10 and 58, so the same code can
        // read this table's columns when they follow other columns in a cursor. The constructor
        // takes ordinals 0 to 41, ending at seq, and the remaining seven are filled by setters
        // below. Each column is checked with isNull so NULL stays null, and booleans come from
        // getShort != 0, so a stored 2 also reads as true.
        UserItem entity = new UserItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // lastSeen
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isOnline
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastName
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // informationInitialized
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fbId
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isMainUser
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // latitude
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // longitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // state
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extAvatarId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extCoverId
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // userState
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // inviteState
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // liveIn
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // studiedAt
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // majorIn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // gender
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // relationship
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // worksAt
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // worksAs
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // birthday
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // hasLocation
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // phoneNumber
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // phoneValidationStatus
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // useFacebookAvatar
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // visible
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // data1
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // data2
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // avatarBucket
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // prefLastSeen
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // prefSearch
            cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0, // prefGender
            cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // prefBirthday
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // prefRelationship
            cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // prefLiveIn
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // orderIndex
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // active
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41) // seq
        );
        // Columns 42 to 48 are not constructor arguments, so they are set after construction, in
        // ordinal order.
        entity.setRemoteId(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
// hidden follows the same boolean rule as the constructor arguments: nonzero is true, NULL is
// null.
entity.setHidden(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0);
// type is read from offset+44, the USER_TYPE column.
entity.setType(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
// contactId is read with getLong, matching its Long field, so large ids are not cut down to int.
entity.setContactId(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
entity.setPublicKey(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
entity.setReferralCode(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
entity.setRank(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
        // Returned without calling attachEntity.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserItem entity, int offset) {
        // Overwrites every field of an existing entity, all 49 in ordinal order, with the same
        // offset rule as the other readEntity; a NULL column sets its field to null, so old values
        // are cleared rather than kept. The cursor must supply all 49 columns from offset onward.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // A stored 1500 becomes new Date(1500), the inverse of the getTime() call in bindValues.
        entity.setLastSeen(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        // The flag is read as a short and compared with 0: stored 1 gives true, 0 gives false,
        // NULL gives null.
        entity.setIsOnline(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInformationInitialized(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setFbId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsMainUser(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLatitude(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setLongitude(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setState(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setExtAvatarId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtCoverId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserState(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setInviteState(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLiveIn(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStudiedAt(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMajorIn(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGender(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRelationship(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setWorksAt(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWorksAs(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBirthday(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setHasLocation(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setPhoneNumber(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPhoneValidationStatus(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setUseFacebookAvatar(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setVisible(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setData1(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setData2(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setAvatarBucket(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPrefLastSeen(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        entity.setPrefSearch(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setPrefGender(cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0);
        entity.setPrefBirthday(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        entity.setPrefRelationship(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
        entity.setPrefLiveIn(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        entity.setOrderIndex(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setActive(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        // seq is the last value the constructor form of readEntity receives; the setters after it
        // cover the columns that form sets separately.
        entity.setSeq(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setRemoteId(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setHidden(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0);
        entity.setType(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setContactId(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
        entity.setPublicKey(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setReferralCode(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        // rank at offset+48 is the last column either reader touches.
        entity.setRank(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserItem entity, long rowId) {
        // Copies the row id SQLite returned for the insert into the entity: an entity inserted
        // with a null id that lands in row 7 has id 7 afterwards, and hasKey then returns true.
        entity.setId(rowId);
        // The same value, boxed to Long, is returned as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserItem entity) {
        // A null entity yields a null key instead of an exception; an entity not yet inserted also
        // yields null, since its id is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

    @Override
    public boolean hasKey(UserItem entity) {
        // True once the entity has an id, whether set by the caller or filled in by
        // updateKeyAfterInsert; the entity must not be null here, since it is dereferenced without
        // a check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every call; AbstractDao reads this flag to decide whether entities of
        // this DAO may be updated.
        return true;
    }

}
