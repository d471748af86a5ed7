/*
 * Holds the action and extra-key strings that the app's screens share when they build and read
 * Intents. The class adds no fields or methods of its own, so an instance behaves like a plain
 * Intent. Sender and receiver match extras only by the quoted string, so both must use the same
 * constant, and changing a string breaks any pair that still uses the old one.
 */
package com.solrevik.button.stories;

import android.annotation.SuppressLint;
import android.content.Intent;

/**
 * Silences the lint warning for a Parcelable subclass without its own CREATOR. Unparcelling uses
 * Intent's inherited CREATOR and gives back a plain Intent, not a ButtonIntent.
 */
@SuppressLint("ParcelCreator")
public class ButtonIntent extends Intent {
	/**
	 * The action string has no package prefix, so it can only match filters that declare exactly
	 * "SEND_BUTTON_CONTACT".
	 */
	public static final String ACTION_SEND_BUTTON_CONTACT = "SEND_BUTTON_CONTACT";
	public static final String EXTRA_BUTTON_USER = "EXTRA_BUTTON_USER";
	public static final String EXTRA_OPEN_MESSAGE_ID = "EXTRA_OPEN_MESSAGE_ID";
	public static final String EXTRA_PREF_KEY = "EXTRA_PREF_KEY";
	public static final String EXTRA_BUCKET_ID = "EXTRA_BUCKET_ID";
	public static final String EXTRA_FINISH_ACTIVITY = "EXTRA_FINISH_ACTIVITY";
	public static final String EXTRA_GET_MEDIA_TYPE = "EXTRA_GET_MEDIA_TYPE";
	public static final String EXTRA_MEDIA_URIS = "EXTRA_MEDIA_URIS";
	public static final String EXTRA_IS_MULTISELECT = "EXTRA_IS_MULTISELECT";
	public static final String EXTRA_USE_FB_AVATAR = "EXTRA_USE_FB_AVATAR";
	public static final String EXTRA_AVATAR_BUCKET = "EXTRA_AVATAR_BUCKET";
	public static final String EXTRA_AVATAR_ID = "EXTRA_AVATAR_ID";
	public static final String EXTRA_SHARE_INFO = "EXTRA_SHARE_INFO";
	public static final String EXTRA_SHARE_INFO_ACTION = "EXTRA_SHARE_INFO_ACTION";
	public static final String EXTRA_SHARE_INFO_TYPE = "EXTRA_SHARE_INFO_TYPE";
	/**
	 * The media types are bit flags. EXTRA_MEDIA_TYPE_ALL is 1 | 2 = 3, so a receiver tests a flag
	 * with (type & EXTRA_MEDIA_TYPE_IMAGE) != 0, and 3 passes both tests.
	 */
	public static final int EXTRA_MEDIA_TYPE_IMAGE = 1;
	public static final int EXTRA_MEDIA_TYPE_VIDEO = 2;
	public static final int EXTRA_MEDIA_TYPE_ALL = EXTRA_MEDIA_TYPE_IMAGE
			| EXTRA_MEDIA_TYPE_VIDEO;
	public static final String EXTRA_CALL_TYPE = "EXTRA_CALL_TYPE";
	public static final String EXTRA_USERS_LIST = "EXTRA_USERS_LIST";
	public static final String EXTRA_CALL_ACTION = "EXTRA_CALL_ACTION";
	public static final String EXTRA_CAUSE = "EXTRA_CAUSE";
	public static final String EXTRA_START_CALL = "EXTRA_START_CALL";
	public static final String EXTRA_MIN_USER_COUNT = "EXTRA_MIN_USER_COUNT";
	/**
	 * Unlike most keys here, this string and EXTRA_IS_INCOMING_OFFER's lack the "EXTRA_" prefix;
	 * use the constant, not a guessed string.
	 */
	public static final String EXTRA_ICON_RES_ID = "ICON_RES_ID";
	public static final String EXTRA_RESULT_IN_ACTIVITY = "EXTRA_RESULT_IN_ACTIVITY";
	/**
	 * Two title keys sit side by side, one for a single selection and one ending in "_MANY" for
	 * several.
	 */
	public static final String EXTRA_DONE_BUTTON_TITLE = "EXTRA_DONE_BUTTON_TITLE";
	public static final String EXTRA_DONE_BUTTON_TITLE_MANY = "EXTRA_DONE_BUTTON_TITLE_MANY";
	public static final String EXTRA_ACCEPT_CALL = "EXTRA_ACCEPT_CALL";
	public static final String EXTRA_SHOW_CREATED_NOTIFICATION = "EXTRA_SHOW_CREATED_NOTIFICATION";
	public static final String EXTRA_SELECTED = "EXTRA_SELECTED";
	public static final String EXTRA_COMBINED_USER_ID = "EXTRA_COMBINED_USER_ID";
	public static final String EXTRA_STATE = "EXTRA_STATE";
	public static final String EXTRA_MSISDN = "EXTRA_MSISDN";
	public static final String EXTRA_IS_INCOMING_OFFER = "IS_INCOMING_OFFER";
	public static final String EXTRA_CONVERSATION_ID = "EXTRA_CONVERSATION_ID";
	public static final String EXTRA_MEDIA_CONTAINER_ID = "EXTRA_MEDIA_CONTAINER_ID";
	public static final String EXTRA_OUTPUT_CAPTION = "EXTRA_OUTPUT_CAPTION";
	public static final String EXTRA_SEARCH_TEXT = "EXTRA_SEARCH_TEXT";
    public static final String EXTRA_OPEN_SEARCH = "EXTRA_OPEN_SEARCH";
    public static final String EXTRA_FOCUSED_SETTING_TYPE = "EXTRA_FOCUSED_SETTING_TYPE";
	public static final String EXTRA_USE_PUBLIC_FAQ_LINK = "EXTRA_USE_PUBLIC_FAQ_LINK";


}
