/*
 * Keeps the user's operator company (opco) state in shared preferences and makes decisions from
 * it. updateOpco writes the OPCO and ASSOCIATED keys, then on the database thread creates or
 * removes the assistance chat, depending on whether the user is on Wind with the remote-config
 * flag on, and posts a Switch event. isWindOpco and isBeelineRussiaOpco read OPCO back, and
 * getOpcoData assembles the onboarding phone number, token and device id. Two static fields are
 * shared: a lazily cached SharedPreferences and a remote-config flag refreshed by initPrefs, which
 * the preference-reading methods call first.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.events.Switch;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.logging.Logger;

/**
 * Utilities for Operator Company (OPCO) related logic
 */
public final class OpcoHelper {

	/**
	 * Set on the first initPrefs call and reused afterwards, so later contexts are not used to
	 * look preferences up.
	 */
	private static SharedPreferences preferences;
	/**
	 * Copied from remote config on every initPrefs call, not just the first.
	 */
	private static boolean windAssistanceEnabled;

	public static OpcoData getOpcoData(Context context) {
		initPrefs(context);

		// A stored number without a leading plus gets one, e.g. 12345 becomes +12345; null and
		// empty values stay as they are.
		String phoneNumber = preferences.getString("ONBOARDING_PHONE_NUMBER", null);
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.charAt(0) != '+') {
			phoneNumber = "+" + phoneNumber;
		}
		String token = preferences.getString("T1", null);
		String deviceId = preferences.getString("DEV_ID", null);
		// Opco is reported as unknown and associated as false here, whatever OPCO and ASSOCIATED
		// hold.
		return new OpcoData(phoneNumber, token, deviceId, Opco.UNKNOWN.getValue(), false);
	}

	private static void initPrefs(Context context) {
		if (preferences == null) {
			preferences = PrefUtils.getPreferences(context);
		}

		windAssistanceEnabled = VeonRemoteConfig.INSTANCE.isWindAssistanceEnabled();
	}

	/**
	 * Clears the stored opco and the association flag, then may ask for a device-info update
	 * depending on the onboarding state.
	 */
	public static void resetOpco(final Context context) {
		Logger.debug("resetOpco");
		updateOpco(context, null, false);
		notifyNotOpco(context);
	}

	public static void updateOpco(final Context context,
								  final String opco,
								  final boolean opcoDefined) {
		initPrefs(context);
		Logger.debug("updateOpco: %s", opco);

		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean("ASSOCIATED", opcoDefined);
		editor.putString("OPCO", opco);

		// apply writes to disk asynchronously but updates the in-memory values at once, so the
		// readers below already see the new OPCO.
		editor.apply();

		// Runs on the database thread after the preference write, so isWindOpcoWithRemoteConfig
		// sees the new OPCO. With opcoDefined false, the assistance chat is removed.
		DbThread.post(() -> {
			if (opcoDefined && isWindOpcoWithRemoteConfig(context)) {
				ConversationManager.createAssistanceChat(context);
			} else {
				ConversationManager.removeAssistance(context);
			}
		});

		// Posted at once on the caller's thread, without waiting for the database task above.
		org.greenrobot.eventbus.EventBus.getDefault().post(new Switch(opcoDefined));
	}

	private static void notifyNotOpco(Context context) {
		Logger.debug("notifyNotOpco");

		int onboardingState = OnboardingState.getInstance(context).getState();
		// Only onboarding state 11 triggers the device-info update; any other state does nothing.
		if (onboardingState == 11) {
			NetworkServiceController.requestDeviceInfoUpdate(context);
		}
	}

	public static boolean isWindOpco(Context context) {
		initPrefs(context);
		String opco = preferences.getString("OPCO", null);
		// Compared case-insensitively with the enum's value; a missing or empty OPCO gives false.
		return !TextUtils.isEmpty(opco) && Opco.WIND.getValue().equalsIgnoreCase(opco);
	}

	public static boolean isBeelineRussiaOpco(Context context) {
		initPrefs(context);
		String opco = preferences.getString("OPCO", null);
		return !TextUtils.isEmpty(opco) && Opco.BEELINE_RUSSIA.getValue().equalsIgnoreCase(opco);
	}

	/**
	 * Checks if current user is associated with Wind opco and the feature is enabled in remote config.
	 *
	 * @return true if user is associated with Wind opco and feature is enabled/false otherwise
	 */
	public static boolean isWindOpcoWithRemoteConfig(Context context) {
		// The flag is read before isWindOpco runs, so it holds the value from the last earlier
		// initPrefs call, not one refreshed by this call.
		return windAssistanceEnabled && isWindOpco(context);
	}

	/**
	 * @return opco value in upper case
	 */
	public static String getOpcoName(Identity identity) {
		Opco opco = identity.getOpco();
		// Null when the identity has no opco; otherwise the enum value is upper-cased using the
		// default locale.
		return opco == null ? null : opco.getValue().toUpperCase();
	}

	public static String getAssociationStatusName(Identity identity) {
		// An empty status string, an unrecognized value and any enum constant not listed below all
		// map to "unknown".
		String defaultAssociationStatus = identity.getDefaultAssociationStatus();
		if (TextUtils.isEmpty(defaultAssociationStatus)) {
			return "unknown";
		}

		AssociationStatus associationStatus = AssociationStatus.forValue(defaultAssociationStatus);
		if (associationStatus == null) {
			return "unknown";
		}

		switch (associationStatus) {
			case ASSOCIATION_NOT_POSSIBLE:
				return "not_possible";
			case ASSOCIATION_IS_POSSIBLE:
				return "possible";
			case ASSOCIATION_DONE:
				return "opco";
			default:
				return "unknown";
		}
	}

	/**
	 * Immutable snapshot produced by getOpcoData.
	 */
	public static final class OpcoData {
		public final String phoneNumber;
		public final String token;
		public final String deviceId;
		public final String opco;
		public final boolean associated;

		OpcoData(String phoneNumber, String token, String deviceId, String opco, boolean associated) {
			this.phoneNumber = phoneNumber;
			this.token = token;
			this.deviceId = deviceId;
			this.opco = opco;
			this.associated = associated;

			// The token value is not logged here; only its presence is shown, as ***.
			Logger.debug("OpcoData: %s, %s, %s, %b, %s", phoneNumber, deviceId, opco, associated,
					token == null ? null : "***");
		}
	}
}
