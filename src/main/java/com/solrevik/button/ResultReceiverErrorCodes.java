/*
 * Plain int result codes. Most come as success and error pairs for one operation, a few checks add
 * a third "false" outcome, and no two constants share a value.
 */
package com.solrevik.button;

public class ResultReceiverErrorCodes {

	/**
	 * Codes start at 1, so a result of 0 matches none of them.
	 */
	public static final int USER_SET_FINISHED_CORRECT = 1;
	public static final int USER_SET_FINISHED_ERROR = 2;

	/**
	 * Codes 3 to 12 are mostly separate error cases, with MEDIA_CREATED 9 placed among them.
	 */
	public static final int ERROR_NO_DATA = 3;
	public static final int ERROR_NO_CONVERSATION_ID = 4;
	public static final int ERROR_NO_FILENAME = 5;
	public static final int ERROR_NO_USER_ID = 6;
	public static final int ERROR_CACHE_UNAVAILABLE = 7;
	public static final int ERROR_NO_FILE = 8;
	public static final int MEDIA_CREATED = 9;
	public static final int ERROR_MAIN_USER_NOT_READY = 10;
	public static final int ERROR_CREATE_MEDIA_ERROR = 11;
	public static final int ERROR_CACHE_ERROR = 12;

	/**
	 * Values jump from 12 to 16, leaving 13 to 15 unassigned.
	 */
	public static final int COVER_CONVERT_FINISHED_CORRECT = 16;
	public static final int COVER_CONVERT_FINISHED_ERROR = 17;

	public static final int AVATAR_CONVERT_FINISHED_CORRECT = 18;
	public static final int AVATAR_CONVERT_FINISHED_ERROR = 19;

	public static final int USER_GET_FINISHED_CORRECT = 20;
	public static final int USER_GET_FINISHED_ERROR = 21;

	public static final int USER_INVITE_REQUEST_OK = 22;
	public static final int USER_INVITE_REQUEST_ERROR = 23;

	public static final int USER_INVITE_ACCEPT_OK = 24;
	public static final int USER_INVITE_ACCEPT_ERROR = 25;

	public static final int UPDATE_CHAT_CORRECT = 26;
	public static final int UPDATE_CHAT_ERROR = 27;
	public static final int ADD_USERS_CORRECT = 28;
	public static final int ADD_USERS_ERROR = 29;
	public static final int MEDIA_CONVERT_FINISHED_CORRECT = 30;
	public static final int MEDIA_CONVERT_FINISHED_ERROR = 31;

	/**
	 * Here the error takes the lower value 32 and success 33, opposite to most pairs near it.
	 * Callers must compare against each named constant rather than infer success from even or odd.
	 */
	public static final int MUTE_CHAT_ERROR = 32;
	public static final int MUTE_CHAT_CORRECT = 33;

	public static final int USER_FRIEND_FINISHED_CORRECT = 34;
	public static final int USER_FRIEND_FINISHED_ERROR = 35;

	public static final int USER_UNFRIEND_FINISHED_CORRECT = 36;
	public static final int USER_UNFRIEND_FINISHED_ERROR = 37;

	public static final int LEAVE_CHAT_FINISHED_CORRECT = 38;
	public static final int LEAVE_CHAT_FINISHED_ERROR = 39;

	public static final int REQEST_SEARCH_BY_EMAIL_CORRECT = 40;
	public static final int REQEST_SEARCH_BY_EMAIL_ERROR = 41;

	/**
	 * The order is also reversed here: success is 43 and error is 42.
	 */
	public static final int REQEST_SEARCH_BY_NAME_CORRECT = 43;
	public static final int REQEST_SEARCH_BY_NAME_ERROR = 42;

	public static final int UPDATE_STATUS_R_FINISHED_CORRECT = 44;
	public static final int UPDATE_STATUS_R_FINISHED_ERROR = 45;

	public static final int UPDATE_STATUS_D_FINISHED_CORRECT = 46;
	public static final int UPDATE_STATUS_D_FINISHED_ERROR = 47;

	/**
	 * Codes 48 to 51 put both errors before both successes. WRONG_ACTION 52 belongs to no pair.
	 */
	public static final int SIGN_IN_ERROR = 48;
	public static final int SIGN_UP_ERROR = 49;
	public static final int SIGN_UP_CORRECT = 50;
	public static final int SIGN_IN_CORRECT = 51;
	public static final int WRONG_ACTION = 52;

	public static final int KICK_USER_FINISHED_CORRECT = 53;
	public static final int KICK_USER_FINISHED_ERROR = 54;

	public static final int RESET_PASSWORD_SEND_OK = 55;
	public static final int RESET_PASSWORD_SEND_ERROR = 56;

	/**
	 * Only the error value exists here. 57 and 58 are unassigned before it, and 60 to 71 after it.
	 */
	public static final int REQUEST_PIN_ERROR = 59;

	public static final int SIGN_S3_URL_CORRECT = 72;
	public static final int SIGN_S3_URL_ERROR = 73;

	/**
	 * Some onboarding checks have three outcomes, so a negative answer (FALSE) is a distinct code
	 * from a failed request (ERROR).
	 */
	public static final int ONB_CHECK_MSISDN_OK = 74;
	public static final int ONB_CHECK_MSISDN_ERROR = 75;
	public static final int ONB_AUTO_CHECK_MSISDN_OK = 76;
	public static final int ONB_AUTO_CHECK_MSISDN_FALSE = 77;
	public static final int ONB_AUTO_CHECK_MSISDN_ERROR = 78;
	public static final int ONB_CHECK_PIN_OK = 79;
	public static final int ONB_CHECK_PIN_ERROR = 80;

	public static final int ONB_AUTO_CHECK_INIT_MSISDN_DONE = 81;
	public static final int ONB_AUTO_CHECK_INIT_MSISDN_ERROR = 82;

	public static final int ONB_CHECK_EMAIL_OK = 83;
	public static final int ONB_CHECK_EMAIL_FALSE = 84;
	public static final int ONB_CHECK_EMAIL_ERROR = 85;
	public static final int ONB_CHECK_EMAIL_PIN_OK = 86;
	public static final int ONB_CHECK_EMAIL_PIN_FALSE = 87;
	public static final int ONB_CHECK_EMAIL_PIN_ERROR = 88;

	public static final int ONB_CREATE_NEW_USER_OK = 89;
	public static final int ONB_CREATE_NEW_USER_ERROR = 90;

	/**
	 * Codes 91 to 99 run without gaps to the end of the class.
	 */
	public static final int CHECK_MSISDN_OK = 91;
	public static final int CHECK_MSISDN_ERROR = 92;
	public static final int CHECK_PIN_OK = 93;
	public static final int CHECK_PIN_WRONG = 94;
	public static final int CHECK_PIN_ERROR = 95;
	public static final int USER_INVITE_CANCEL_OK = 96;
	public static final int USER_INVITE_CANCEL_ERROR = 97;

	public static final int GET_MSISDN_OK = 98;
	public static final int GET_MSISDN_ERROR = 99;

}
