/*
 * Holds the string keys and fixed string values used in the server's header and body maps, so
 * every class builds and reads messages with one spelling. ButtonEventHelper.generateHeader writes
 * REQUEST_ID, MSG_TYPE and PROTOCOL_VERSION into each header, the ButtonEvent constructor reads
 * REQUEST_ID back, and builders such as GetState's put body fields like TS. Most constants are
 * field names, but some are values placed inside fields (status letters, user-type codes, gender
 * and relationship words) and a few are fragments such as a prefix or suffix, so check how a
 * constant is used before reusing it as a key.
 */
package com.solrevik.button.websocket;

/**
 * The annotation stops warnings for constants that no code in this module references; they stay
 * because their spellings belong to the protocol.
 */
@SuppressWarnings("unused")
public final class ServerVocabulary {
    /**
     * Map keys are compared character for character, so any change to a string here changes what
     * is written into or looked up in a message.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String PIN = "pin";
    public static final String MSISDN = "msisdn";
    public static final String BASE = "base";
    public static final String SERVER_TOKEN_TO = "server_token_to";
    public static final String SERVER_TOKEN_FROM = "server_token_from";
    public static final String JUST_REGISTERED = "just_registered";
    public static final String PREF = "pref";
    /**
     * Unlike most keys, these use upper-case letters, and lookups are case-sensitive: "turn_ip" or
     * "ssrc_a" would not match.
     */
    public static final String TURN_IP = "turn_IP";
    public static final String SSRC_A = "SSRC_A";
    public static final String SSTP_A = "SSTP_A";
    public static final String SSTP_B = "SSTP_B";
    public static final String SSRC_B = "SSRC_B";
    public static final String MCC = "mcc";
    public static final String MNC = "mnc";
    public static final String OTT_CBACK_URL = "ott_cback_url";
    public static final String BWS_VER = "bws_ver";
    public static final String WIND_FAQ_URL = "wind_faq_url";
    public static final String WIND_CWS_URL = "wind_cws_url";
    public static final String WIND_CWS_SUBJECT = "wind_cws_subject";
    /**
     * The constant names put WIND last while the strings put "wind" first, so a search by string
     * value will not find them under their constant names.
     */
    public static final String CWS_HISTORY_USER_WIND = "wind_cws_history_user";
    public static final String CWS_HISTORY_PASS_WIND = "wind_cws_history_pass";
    public static final String CWS_HISTORY_URL_WIND = "wind_cws_history_url";
    public static final String CWS_TYPING_TIMEOUT = "wind_cws_typing_timeout";
    public static final String ACR_URL = "acr_url";
    public static final String PUBLIC_FAQ_URL = "public_faq_url";
    public static final String COVER_ID = "cover_id";
    public static final String AVATAR_ID = "avatar_id";
    public static final String USE_FB_AVATAR = "use_fb_avatar";
    public static final String FB_ID = "fb_id";
    public static final String ACTIVE = "active";
    public static final String FNAME = "fname";
    public static final String LNAME = "lname";
    public static final String CC = "cc";
    public static final String MSISDN_IS_VIP = "msisdn_is_vip";
    public static final String EMAIL = "email";
    public static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String CAN_BE_FRIENDS = "can_be_friends";
    /**
     * Read by the ButtonEvent constructor, which keeps the value only when it is a JSON number;
     * generateHeader always writes it as an int.
     */
    public static final String REQUEST_ID = "request_id";
    public static final String CONFIG = "config";
    public static final String OPCO = "opco";
    public static final String MSISDN_NEW = "msisdn_new";
    public static final String USER_ID = "user_id";
    public static final String AVATAR_BUCKET = "avatar_bucket";
    public static final String MEDIA_BUCKET = "media_bucket";
    /**
     * These two are fragments rather than whole keys; the leading underscore is already part of
     * PREVIEW, so code that appends it must not add another separator.
     */
    public static final String AVATAR_ID_PREFIX = "av";
    public static final String PREVIEW = "_preview";
    public static final String BIN_PREVIEW = "bin_preview";
    public static final String ASPECT_RATIO = "aspect_ratio";
    public static final String COUNTRY = "country";
    public static final String PING = "ping";
    /**
     * MSG_ID and MSG_IDS differ by one letter and are separate keys, one singular and one plural.
     */
    public static final String MSG_ID = "msg_id";
    public static final String MSG_IDS = "msg_ids";
    public static final String CVER = "cver";
    public static final String TZ = "tz";
    public static final String OS_VER = "os_ver";
    public static final String OS = "os";
    public static final String USERS = "users";
    /**
     * One-letter values rather than keys; they are grouped with STATUS by name.
     */
    public static final String STATUS_D = "d";
    public static final String STATUS_R = "r";
    public static final String STATUS = "status";
    public static final String FRIENDS = "friends";
    /**
     * Three-letter user-type codes; INV_RECEIVED ("onv") and INV_SENT ("inv") differ by a single
     * letter, so mixing them up swaps the direction of an invitation.
     */
    public static final String USER_TYPE_SUGGESTED = "hfr";
    public static final String USER_TYPE_FRIEND = "fre";
    public static final String USER_TYPE_INV_RECEIVED = "onv";
    public static final String USER_TYPE_INV_SENT = "inv";
    public static final String USER_TYPE_DELETED = "del";
    public static final String SIGNIN_TYPE = "signin_type";
    public static final String DISABLED = "disabled";
    public static final String FAILED = "failed";
    public static final String EXISTING = "existing";
    public static final String SALT = "salt";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String TEXT = "text";
    /**
     * GetState's builder writes this key with a long value.
     */
    public static final String TS = "ts";
    public static final String ONLINE = "online";
    public static final String LAST_SEEN = "last_seen";
    /**
     * generateHeader writes an EventTypes number under this key in every header.
     */
    public static final String MSG_TYPE = "msg_type";
    public static final String CONTACTS = "contacts";
    public static final String EMAIL_MATCH = "email_match";
    public static final String NOTIFY = "notify";
    public static final String FRIEND_INVITE = "friend_invite";
    public static final String LOCATION_OFF = "location_off";
    public static final String LOCATION = "location";
    public static final String MAJOR_IN = "major_in";
    public static final String STUDIED_AT = "studied_at";
    public static final String LIVE_IN = "live_in";
    public static final String WORKS_AS = "works_as";
    public static final String WORKS_AT = "works_at";
    public static final String FRIEND_ACCEPT = "friend_accept";
    public static final String MSISDNS = "msisdns";
    /**
     * The ACTIVE_ prefix ties this value, and ACTIVE_DUPLICATE and ACTIVE_BANNED below, to the
     * ACTIVE field by name; the strings themselves carry no prefix.
     */
    public static final String ACTIVE_CANCELED = "canceled";
    public static final String ACCEPT = "accept";
    public static final String PUSH_ID = "push_id";
    public static final String LEFT = "left";
    /**
     * The constant is named SERVER_MESSAGES but the key is plain "messages"; MESSAGE below is the
     * singular key.
     */
    public static final String SERVER_MESSAGES = "messages";
    public static final String MESSAGE = "message";
    public static final String ADDED = "added";
    public static final String INVITED_FRIENDS = "invited_friends";
    public static final String DELETED_FRIENDS = "deleted_friends";
    public static final String NEW_FRIEND = "new_friend";
    public static final String INVITATIONS = "invitations";
    public static final String PHONES = "phones";
    public static final String ADMIN = "admin";
    public static final String CALL_INVITE = "call_invite";
    public static final String CALL_ID = "call_id";
    public static final String SEQ = "seq";
    public static final String TO_DEVICES = "to_devices";
    public static final String PTYPE = "ptype";
    public static final String PULL = "pull";
    public static final String MODE = "mode";
    public static final String DURATION = "duration";
    public static final String ITERATIONS = "iterations";
    public static final String LANG = "lang";
    public static final String CHATS = "chats";
    public static final String CHAT_ID = "chat_id";
    public static final String CHAT_NAME = "chat_name";
    public static final String CREATED_AT = "created_at";
    public static final String NAME = "name";
    public static final String DEVICE = "device";
    public static final String MODEL = "model";
    public static final String EXTRA = "extra";
    public static final String APP_VER = "app_ver";
    public static final String APP_ID = "app_id";
    public static final String APP_BUILD = "app_build";
    public static final String ACTIVE_DUPLICATE = "duplicate";
    public static final String STATE = "state";
    public static final String SEARCH = "search";
    public static final String ACTIVE_BANNED = "banned";
    public static final String TOKEN = "token";
    public static final String DEV_ID = "dev_id";
    public static final String SEQS = "seqs";
    /**
     * Dots on both sides mark this as a fragment meant to sit inside a longer bucket string, not a
     * key on its own.
     */
    public static final String AVATAR_BUCKET_PREDEFINED = ".predefined.";
    public static final String BUCKET = "bucket";
    public static final String LENGTH = "length";
    /**
     * Single-letter values, not keys; GENDER above is the field name.
     */
    public static final String GENDER_F = "f";
    public static final String GENDER_M = "m";
    public static final String RELATIONSHIP = "relationship";
    /**
     * Values for the RELATIONSHIP field; "inrelationship" is written as one word with no
     * separator.
     */
    public static final String RELATIONSHIP_MARRIED = "married";
    public static final String RELATIONSHIP_SINGLE = "single";
    public static final String RELATIONSHIP_ENGAGED = "engaged";
    public static final String RELATIONSHIP_IN_RELATIONSHIP = "inrelationship";
    /**
     * Last numbered key; the key for the protocol version follows, and its value in a header comes
     * from Config, not from this class.
     */
    public static final String VERIFIED = "verified";

    // Our protocol version
    public static final String PROTOCOL_VERSION = "p";
}
