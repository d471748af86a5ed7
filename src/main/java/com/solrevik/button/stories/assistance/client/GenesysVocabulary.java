/*
 * Holds the string constants the chat clients share: request parameter names, header names and
 * values, chat path segments, push-notification settings and fixed values. All members are
 * package-private, so they are visible only inside this package.
 */
package com.solrevik.button.stories.assistance.client;

final class GenesysVocabulary {

    static final String CUSTOMER = "CUSTOMER";
    static final String LANGUAGE = "_language";
    static final String THEME_FLAVOR = "_theme_flavor";
    static final String DEVICE_OS = "_device_os";
    static final String PROVIDE_CODE = "_provide_code";
    static final String CALL_ORIGINATION = "_call_origination";
    static final String DEVICE_NOTIFICATION_ID = "_device_notification_id";
    static final String VERBOSE = "_verbose";
    static final String USER_CODE = "User_code";
    static final String USER_PASSWORD = "_user_password";
    static final String CUSTOMER_NUMBER = "_customer_number";
    static final String FULLY_DEFINED = "FULLY-DEFINED";
    static final String EMAIL_TITLE = "Email";
    static final String SUBJECT_TITLE = "Subject";
    static final String FIRSTNAME_TITLE = "Firstname";
    static final String LASTNAME_TITLE = "Lastname";
    static final String DATE = "date";
    /**
     * Key the comet extension adds to the ext of connect and disconnect meta messages, with the
     * position as a decimal string.
     */
    static final String TRANSCRIPT_POSITION = "transcriptPosition";
    static final String COMET = "comet";

    static final String MESSAGE = "message";
    static final String PATH_REFRESH = "refresh";
    static final String PATH_START_TYPING = "startTyping";
    static final String PATH_STOP_TYPING = "stopTyping";
    /**
     * Channel the comet client subscribes to after each successful handshake and unsubscribes from
     * on disconnect.
     */
    static final String GENESYS_CHANNEL = "/_genesys";
    static final String BUTCHAT = "BUTCHAT";
    static final String SUBJECT = "subject";

    static final String TELEPHONE = "Telephone";

    /**
     * HTTP request header name the comet transport adds to every long-polling exchange when a
     * non-empty user is given.
     */
    static final String GMS_USER = "gms_user";
    static final String CUSTOMER_SEGMENT = "customer_segment";
    static final String ACCEPT = "Accept";
    static final String APPLICATION_JSON = "application/json";

    static final String PROBLEM = "problem";
    static final String PROBLEM_INFO_LEVEL = "problem_info_level";
    static final String NOTIFY_BY = "notify_by";
    static final String C = "C";
    static final String SESSION_ID = "session_id";

    static final String USER_PHONE_NUMBER = "userPhoneNumber";
    static final String USER_DISPLAY_NAME = "userDisplayName";
    static final String USER_EMAIL = "userEmail";
    static final String PUSH_NOTIFICATION_TYPE = "push_notification_type";
    static final String PUSH_NOTIFICATION_DEVICE_ID = "push_notification_deviceid";
    static final String PUSH_NOTIFICATION_LANGUAGE = "push_notification_language";
    static final String PUSH_NOTIFICATION_DEBUG = "push_notification_debug";
    static final String GCM = "gcm";
    static final String VIRTUAL_AGENT_NAME = "Assistente Virtuale";
    static final String VANILLA = "Vanilla";
    static final String GOLD = "Gold";
}
