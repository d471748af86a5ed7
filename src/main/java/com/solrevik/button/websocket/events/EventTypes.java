/*
 * Numbers the message kinds of the socket protocol. A number goes into each header's msg_type
 * field through ButtonEventHelper.generateHeader, selects the event class in
 * generateEventByTypeAndRequestId, and is turned into a readable label by typeToCommand for
 * ButtonEvent.toString. Because these values are what is sent in headers, changing one changes the
 * wire message even though code refers to it only by name.
 */
package com.solrevik.button.websocket.events;

/**
 * Warnings are silenced because several numbers are kept only as protocol values that no code in
 * this module reads.
 */
@SuppressWarnings("unused")
public class EventTypes {
    /**
     * Values run from 1 to 69 with each assigned value distinct, but not in declaration order and
     * with gaps: 35, 36 and 47 belong to no constant.
     */
    public static final int LOGIN = 1;
    public static final int SIGN_IN = 2;
    public static final int SIGN_UP = 3;
    public static final int REPLY = 4;
    public static final int SEND_MESSAGE = 5;
    public static final int SET_CHAT = 6;
    public static final int ADD_USERS_TO_CHAT = 7;
    public static final int LEAVE_CHAT = 8;
    public static final int UPDATE_MESSAGE_STATUS = 9;
    /**
     * CALL_INVITE through CALL_BYE, together with CALL_ICE_CANDIDATE, CALL_REPLY,
     * CALL_SESSION_CHANGE and CALL_STAT, all become CallEvent in ButtonEventHelper, which keeps
     * the number to tell them apart.
     */
    public static final int CALL_INVITE = 10;
    public static final int CALL_RINGING = 11;
    public static final int CALL_OK = 12;
    public static final int CALL_ACK = 13;
    public static final int CALL_BYE = 14;
    public static final int SET_USER = 15;
    public static final int SET_DEVICE = 16;
    public static final int GET_USERS = 17;
    public static final int GET_AWS = 18;
    public static final int UPDATE_MESSAGE = 19;
    public static final int SCAN_ADDRESS_BOOK = 20;
    public static final int SEARCH_USER = 21;
    public static final int ANNOUNCE_FRIEND = 22;
    public static final int INVITE_FRIEND = 23;
    public static final int ACCEPT_FRIEND = 24;
    public static final int DELETE_FRIEND = 25;
    public static final int UNDELETE_FRIEND = 26;
    public static final int GET_FRIENDS = 27;

    /**
     * Written as final static rather than static final; the modifier order has no effect.
     */
    public final static int CALL_ICE_CANDIDATE = 28;
    public final static int NOTIFY_MEDIA_UPLOADED = 29;
    public final static int TYPING = 30;
    public final static int CALL_REPLY = 31;
    public final static int CALL_ENQUERY_TURN = 32;
    public static final int MUTE_CHAT = 33;
    public static final int GET_CHATS = 34;
    /**
     * DELETE_CHAT is 50 although it is declared among the 30s, so find types by value, not by
     * position in this file.
     */
    public static final int DELETE_CHAT = 50;
    /**
     * This account block is not ascending either: 37 to 41, then 45, 46, 43, with 44 and 42
     * declared further down.
     */
    public static final int ACC_AUTHENTICATION = 37;
    public static final int ACC_CHECK_MSISDN = 38;
    public static final int ACC_CHECK_PIN = 39;
    public static final int ACC_GET_LINE_DATA = 40;
    public static final int RESET_PASSWORD = 41;
    public static final int ACC_RECHARGE_PPAL_START = 45;
    public static final int ACC_RECHARGE_PPAL_END = 46;
    public static final int ACC_RECHARGE_CC = 43;

    public final static int CALL_SESSION_CHANGE = 44;

    public static final int ACC_RECHARGE_CONFIG = 42;
    public final static int CALL_STAT = 48;
    public static final int DELETE_MESSAGE = 49;
    /**
     * Three address-book scan types exist, SCAN_ADDRESS_BOOK (20), this one (51) and
     * SCAN_ADDRESS_BOOK_3 (68), each with its own number and label.
     */
    public static final int SCAN_ADDRESS_BOOK_2 = 51;

    public static final int SIGN_S3_URL = 52;


    public static final int CANCEL_INVITE_FRIEND = 53;

    public static final int ONB_CHECK_MSISDN = 54;

    public static final int ONB_CHECK_PIN = 55;

    public static final int ONB_AUTO_CHECK_MSISDN = 56;

    public static final int ONB_CHECK_EMAIL = 57;

    public static final int ONB_CHECK_EMAIL_PIN = 58;

    public static final int ONB_CREATE_NEW_USER = 59;

    public static final int LOGOUT = 60;

    public static final int CHANGE_MSISDN = 61;

    public static final int CHANGE_MSISDN_PIN = 62;

    public static final int CANCEL_ACCOUNT = 63;

    public static final int GET_MESSAGES = 64;

    public static final int GET_UPDATED_USERS = 65;

    /**
     * Direction: -{@literal >}
     * Direction: {
     *  "request_id": "some unique",
     *  "ts": number,
     *  }
     */
    public static final int GET_STATE = 66;

    public static final int GET_MSISDN = 67;

    public static final int SCAN_ADDRESS_BOOK_3 = 68;

    /**
     * Highest value in use; ButtonEventHelper builds AnnounceUser for it without passing a request
     * id.
     */
    public static final int ANNOUNCE_USER = 69;

    /**
     * Labels are for human-readable text such as ButtonEvent.toString and are not uniform (some
     * start with "Command", INVITE_FRIEND reads "Invite User"), so nothing should parse them. Case
     * order does not affect the result because every label is a distinct constant.
     */
    public static String typeToCommand(int msgType) {
        switch (msgType) {
            case LOGIN:
                return "Login";
            case SIGN_IN:
                return "Sign In";
            case SIGN_UP:
                return "Sign Up";
            case REPLY:
                return "Reply";
            case SEND_MESSAGE:
                return "Send Message";
            case SET_CHAT:
                return "Set Chat";
            case ADD_USERS_TO_CHAT:
                return "Add users to chat";
            case LEAVE_CHAT:
                return "Leave chat";
            case UPDATE_MESSAGE_STATUS:
                return "Update Message Status";
            case CALL_INVITE:
                return "Call Invite";
            case CALL_RINGING:
                return "Call Ringing";
            case CALL_OK:
                return "Call Ok";
            case CALL_ACK:
                return "Call Ack";
            case CALL_BYE:
                return "Call Bye";
            case SET_USER:
                return "Set User";
            case SET_DEVICE:
                return "Set Device";
            case GET_USERS:
                return "Get Users";
            case GET_AWS:
                return "Get Aws";
            case UPDATE_MESSAGE:
                return "Update Message";
            case SCAN_ADDRESS_BOOK:
                return "Scan Address Book";
            // Listed out of numeric order, next to SCAN_ADDRESS_BOOK; since the switch matches by
            // value, placement only helps readability.
            case SCAN_ADDRESS_BOOK_3:
                return "Scan Address Book 3";
            case SEARCH_USER:
                return "Search User";
            case ANNOUNCE_FRIEND:
                return "Announce Friend";
            case ANNOUNCE_USER:
                return "Announce User";
            case INVITE_FRIEND:
                return "Invite User";
            case ACCEPT_FRIEND:
                return "Accept Friend";
            case DELETE_FRIEND:
                return "Delete Friend";
            case UNDELETE_FRIEND:
                return "Undelete Friend";
            case GET_FRIENDS:
                return "Get Friend";
            case CALL_ICE_CANDIDATE:
                return "Call Ice Candidate";
            case NOTIFY_MEDIA_UPLOADED:
                return "Notify media upload";
            case TYPING:
                return "Typing";
            case CALL_REPLY:
                return "Command call reply";
            case CALL_ENQUERY_TURN:
                return "Command call enquery turn";
            case MUTE_CHAT:
                return "Command mute chat";
            case GET_CHATS:
                return "Command get chats";
            case DELETE_CHAT:
                return "Command delete chat";
            case ACC_AUTHENTICATION:
                return "Command acc authentication";
            case ACC_CHECK_MSISDN:
                return "Command acc check msisdn";
            case ACC_CHECK_PIN:
                return "Command acc check pin";
            case ACC_GET_LINE_DATA:
                return "Command acc get line data";
            case RESET_PASSWORD:
                return "Command reset password";
            case ACC_RECHARGE_CONFIG:
                return "Command acc recharge config";
            case ACC_RECHARGE_CC:
                return "Command acc recharge cc";
            case ACC_RECHARGE_PPAL_START:
                return "Command acc recharge ppal start";
            case ACC_RECHARGE_PPAL_END:
                return "Command acc recharge ppal end";
            case DELETE_MESSAGE:
                return "Command delete messages";
            case SCAN_ADDRESS_BOOK_2:
                return "Command scan address book 2";
            case SIGN_S3_URL:
                return "Command sign s3 url";
            case CANCEL_INVITE_FRIEND:
                return "Command cancel invite";
            case ONB_CHECK_MSISDN:
                return "Command onb check msisdn";
            case ONB_CHECK_PIN:
                return "Command onb check pin";
            case ONB_AUTO_CHECK_MSISDN:
                return "Command onb auto check msisdn";
            case ONB_CHECK_EMAIL:
                return "Command onb check email";
            case ONB_CHECK_EMAIL_PIN:
                return "Command onb check email pin";
            case ONB_CREATE_NEW_USER:
                return "Command onb create new user";
            case LOGOUT:
                return "Command logout";
            case CHANGE_MSISDN:
                return "Command change msisdn";
            case CHANGE_MSISDN_PIN:
                return "Command change msisdn pin";
            case CANCEL_ACCOUNT:
                return "Command cancel account";
            case GET_MESSAGES:
                return "Command get messages";
            case GET_UPDATED_USERS:
                return "Command get updated users";
            case GET_STATE:
                return "Command get state";
            case GET_MSISDN:
                return "Command get msisdn";
            // A number with no case here, for example 47, returns "Unknown command: 47" instead of
            // throwing, so logging never fails on an unexpected type.
            default:
                return "Unknown command: " + msgType;
        }
    }
}
