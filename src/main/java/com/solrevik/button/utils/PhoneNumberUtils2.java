/*
 * Prepares phone numbers for display and dialing. It builds a labelled verified-number pair for a
 * user, formats numbers with the platform's PhoneNumberUtils, strips a leading country code, and
 * builds the intent that opens the dialer transition screen.
 */
package com.solrevik.button.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.stories.call.DialerTransitionActivity;
import com.jaldatro.veon.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberUtils2 {

	private static final PhoneNumberUtils2 instance = new PhoneNumberUtils2();

	/**
	 * Returns null when there is no context or the user's referral code is empty. Otherwise the
	 * key is the verified_number string filled with the localized mobile label, and the value is
	 * the code formatted as an international number, with a plus added when missing.
	 */
	public static Pair<String, String> getVerifiedNumberPair(Context context, UserItem userItem) {
		String verifiedNumber = userItem == null ? null : userItem.getReferralCode();

		if (context == null || TextUtils.isEmpty(verifiedNumber)) {
			return null;
		}

		String key = context.getString(R.string.verified_number,
				ContactUtils.getPhoneLabelOrDefault(context, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null));

		String value;
		if (verifiedNumber.charAt(0) != '+') {
			value = PhoneNumberUtils2.formatPhoneNumber("+" + verifiedNumber);
		} else {
			value = PhoneNumberUtils2.formatPhoneNumber(verifiedNumber);
		}

		return new Pair<>(key, value);
	}


	@SuppressLint("NewApi")
	public static String formatPhoneNumber(String number) {
		String result;
		// Before Lollipop the one-argument formatter is used; newer releases pass Italy's country
		// code as the default region. The platform formatter returns null for a number it can't
		// format.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			result = android.telephony.PhoneNumberUtils.formatNumber(number);
		} else {
			String countryCode = Locale.ITALY.getCountry();
			result = android.telephony.PhoneNumberUtils.formatNumber(number, countryCode);
		}
		return result;
	}

	/**
	 * The country code becomes a regex with an optional plus, and it is removed only when the
	 * first match starts at index 0. With 39, "+39123" becomes "123", while "12339" stays
	 * unchanged because its first match starts at 3.
	 */
	public static String stripCountryCode(int opcoCountryCoude, String number) {
		String regex = "[\\+]?" + opcoCountryCoude;
		Matcher m = Pattern.compile(regex).matcher(number);
		if (m.find() && m.start() == 0) {
			number = number.replaceFirst(regex, "");
		}
		return number;
	}


	public static Intent createDialIntent(String number, String name, Context context) {
		Intent intent = new Intent(context, DialerTransitionActivity.class);
		// The number and name travel as the EXTRA_MSISDN and CALL_NAME extras, and NEW_TASK lets a
		// non-activity context start the activity.
		intent.putExtra("EXTRA_MSISDN", number);
		intent.putExtra("CALL_NAME", name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return intent;
	}
}
