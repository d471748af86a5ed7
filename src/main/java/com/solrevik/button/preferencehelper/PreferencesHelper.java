/*
 * Names every key the app reads and writes in one private SharedPreferences file, and gives one
 * method to open that file. Callers pair getPreferences with a key constant here, so every part of
 * the app that uses the same constant reads and writes the same stored entry. The saved data is
 * tied to the quoted key strings, not to the constant names. Renaming a constant is harmless, but
 * changing its string leaves old values unreachable under the new key.
 */
package com.solrevik.button.preferencehelper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

	public static final String PING = "PING";
	/**
	 * The stored key differs from the constant name, so searching saved data for "SECRET" finds
	 * nothing; use the quoted string.
	 */
	public static final String SECRET = "T1";
	/**
	 * Holds the same kind of short key as SECRET; SIGNIN_TS below uses a separate key, so the two
	 * values never overwrite each other.
	 */
	public static final String TS = "T2";
	public static final String CVER = "CVER";
	public static final String OPCO = "OPCO";
	public static final String OTT_CBACK_URL = "OTT_CBACK_URL";
	public static final String CHAT_URL = "CHAT_URL";
	public static final String COMET_URL = "COMET_URL";
	public static final String ACR_URL = "ACR_URL";
	public static final String GCM_TOKEN = "GCM";
	public static final String DEV_ID = "DEV_ID";
	public static final String SUBJECT = "SUBJECT";
	public static final String CWS_TYPING_TIMEOUT = "CWS_TYPING_TIMEOUT";
	public static final String READ_RECEIPT = "READ_RECEIPT";
	public static final String EVENTS_APPEARANCE_HANDLER_READY = "EVENTS_APPEARANCE_HANDLER_READY";
	public static final String MEDIA_BUCKET = "MEDIA_BUCKET";
	public static final String ASSISTANCE_TYPING = "ASSISTANCE_TYPING";
	public static final String PUBLIC_FAQ_URL = "PUBLIC_FAQ_URL";
	public static final String WIND_FAQ_URL = "WIND_FAQ_URL";
	public static final String WIND_CWS_URL = "WIND_CWS_URL";
	public static final String WIND_CWS_SUBJECT = "WIND_CWS_SUBJECT";

	public static final String INITIAL_SET_DEVICE_SENT = "INITIAL_SET_DEVICE_SENT";

	/**
	 * The key string drops the "_PREFERENCE" suffix, so the stored name is shorter than the
	 * constant.
	 */
	public static final String FIRST_SET_USER_PREFERENCE = "FIRST_SET_USER";
	public static final String LAST_SCAN_CONTACTS_INDEX = "LAST_SCAN_CONTACTS_INDEX";
	public static final String GSM_CALL_DESCRIPTION = "GSM_CALL_DESCRIPTION";
	public static final String VIEW_CONTACT_DESCRIPTION = "VIEW_CONTACT_DESCRIPTION";
	public static final String CONTACTS_DESCRIPTION = "CONTACTS_DESCRIPTION";
	public static final String CALL_DESCRIPTION = "CALL_DESCRIPTION";
	public static final String CHAT_DESCRIPTION = "CHAT_DESCRIPTION";
	public static final String SHARE_CONTACT_DESCRIPTION = "SHARE_CONTACT_DESCRIPTION";
	public static final String TRANSCRIPT_POSITION = "TRANSCRIPT_POSITION";
	public static final String MUTE_ALL = "MUTE_ALL";


	public static final String USER_READY = "USER_READY";

	public static final String GMS_USER_ID = "GMS_USER_ID";
	/**
	 * Several keys here (this one, ONB_EMAIL, REGISTRATION_COMPLETE, LAST_CHANGED_TIMEZONE,
	 * LAST_STATE_UPDATE, CHAT_BACKGROUND_TYPE) store under strings unlike their constant names;
	 * keep those strings unchanged so existing installs still find their values.
	 */
	public static final String ONB_MSISDN = "ONBOARDING_PHONE_NUMBER";
	public static final String ONB_NEW_MSISDN = "ONB_NEW_MSISDN";
	public static final String ONB_EMAIL = "EMAIL";
	public static final String SEQ = "SEQ";
	public static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETED";

	public static final String SESSION_ID = "SESSION_ID";

	public static final String APP_VERSION_NAME = "APP_VERSION_NAME";
	public static final String SIGNIN_TYPE = "SIGNIN_TYPE";
	public static final String REMEMBER_ME_MODE = "REMEMBER_ME_MODE";
	public static final String LAST_CHANGED_TIMEZONE = "LAST_CHANGED_LOCAL_TIME";
	public static final String PENDING_SEND_CONTACTS = "PENDING_SEND_CONTACTS";
	public static final String LAST_STATE_UPDATE = "LAST_UPDATE_STATE";

	public static final String PREPARE_SEND_CONTACTS_COMPLETED = "PREPARE_SEND_CONTACTS_COMPLETED";
	public static final String SIGNIN_TS = "S_T2";
	public static final String SENT_TOKEN_TO_SERVER = "SENT_TOKEN_TO_SERVER";
    public static final String SENT_AVATAR = "SENT_AVATAR";
    public static final String LOCATION_ENABLED = "LOCATION_ENABLED";
    public static final String CALL_NUM = "CALLS_NUM";
	public static final String ALERTS_SOUND_ENABLED = "ALERTS_SOUND_ENABLED";
	public static final String ALERTS_VIBRATE_ENABLED = "ALERTS_VIBRATE_ENABLED";
	public static final String ONBOARDING_STATE = "ONBOARDING_STATE";

	public static final String CHAT_BACKGROUND_TYPE = "BACKGROUND_TYPE";
	public static final String CHAT_BACKGROUND_COLOR = "CHAT_BACKGROUND_COLOR";
	public static final String CHAT_BACKGROUND_URI = "CHAT_BACKGROUND_URI";
	/**
	 * These two ints are the values kept under CHAT_BACKGROUND_TYPE, 0 for a color and 1 for an
	 * image; they pair with CHAT_BACKGROUND_COLOR or CHAT_BACKGROUND_URI respectively.
	 */
	public static final int BACKGROUND_TYPE_COLOR = 0;
	public static final int BACKGROUND_TYPE_IMAGE = 1;
	public static final String CHAT_START_DATE = "CHAT_START_DATE";
	public static final String PENDING_LOGOUT = "PENDING_LOGOUT";
	public static final String NEED_UPDATE_CONTACTS = "NEED_UPDATE_CONTACTS";
	public static final String SHOW_ASUS_ALERT = "SHOW_ASUS_ALERT";

	/**
	 * Builds the file name from the package name plus ".pref", so a package "a.b" gets the file
	 * "a.b.pref". MODE_PRIVATE limits access to this app. Android hands back the same
	 * SharedPreferences instance for the same name, so repeated calls share one in-memory copy.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName() + ".pref", Context.MODE_PRIVATE);
	}

    //CWS history
	public static final String CWS_HISTORY_URL_WIND = "CWS_HISTORY_URL_WIND";
	public static final String CWS_HISTORY_USER_WIND = "CWS_HISTORY_USER_WIND";
	public static final String CWS_HISTORY_PASS_WIND = "CWS_HISTORY_PASS_WIND";
	/**
	 * Though declared after getPreferences, this key lives in the same preferences file as all the
	 * others.
	 */
	public static final String GCM_TOKEN_READY = "GCM_TOKEN_READY";

}
