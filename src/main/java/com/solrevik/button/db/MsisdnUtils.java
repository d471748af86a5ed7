/*
 * Decides whether a number may be called or texted. The device's own number is refused first.
 * Otherwise the number is put into international form using a per-country prefix table and tested
 * against the call or SMS rules from PhoneMasks; the first rule whose mask matches and none of
 * whose exceptions match allows it. No rules means no number is allowed. checkLocalContacts
 * refreshes, in batches inside a database transaction, the flags of the stored contacts that
 * InternalContactRawHelper.findOutdatedRules returns for the current rules version.
 */
package com.solrevik.button.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.jaldatro.common.log.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MsisdnUtils {
	/**
	 * Stays null until setSelfMsisdn is called, and until then no number counts as the own one.
	 */
	private static String selfMsisdn;
	/**
	 * Maps a country key to ordered (local mask, prefix) pairs. normalizeMsisdn uses the first
	 * mask that matches and replaces everything before that mask's first X with the prefix.
	 */
	private static final Map<String, List<Pair<String, String>>> countryMasks = new HashMap<>();

	static {
		countryMasks.put("RU", Collections.singletonList(Pair.create("8XXXXXXXXXX", "7")));
		countryMasks.put("IT", Collections.singletonList(Pair.create("0039XXXXXXXXXX", "39")));
		countryMasks.put("UA", Arrays.asList(Pair.create("00380XXXXXXXXX", "380"), Pair.create("0XXXXXXXXX", "380")));
		countryMasks.put("PK", Arrays.asList(Pair.create("00923XXXXXXXXX", "923"), Pair.create("03XXXXXXXXX", "923")));
		countryMasks.put("KG", Arrays.asList(Pair.create("009967XXXXXXXX", "9967"), Pair.create("009965XXXXXXXX", "9965")));
		countryMasks.put("KZ", Arrays.asList(Pair.create("0077XXXXXXXXX", "77"), Pair.create("87XXXXXXXXX", "77")));
		countryMasks.put("UZ", Arrays.asList(Pair.create("00998XXXXXXXXX", "998"), Pair.create("09XXXXXXXX", "9")));
	}

	public static void setSelfMsisdn(final String msisdn) {
		selfMsisdn = msisdn;
	}

	/**
	 * Both numbers need nine or more characters and the same last nine, so '+71234567890' and
	 * '81234567890' match on '234567890' whatever comes before.
	 */
	private static boolean isSelfMsisdn(final String msisdn) {
		boolean match;
		if (selfMsisdn == null) {
			Logger.warn("isSelfMsisdn: not set");
			match = false;
		} else {
			final int min = Math.min(msisdn.length(), selfMsisdn.length());
			match = min >= 9 && selfMsisdn.substring(selfMsisdn.length() - 9).equals(
					msisdn.substring(msisdn.length() - 9));
			if (match) {
				Logger.info("Self msisdn: %s, %s", selfMsisdn, msisdn);
			}
		}
		return match;
	}

	public static boolean isAllowedCall(final String msisdn) {
		return !isSelfMsisdn(msisdn) &&
				isAllowedByRules(msisdn, PhoneMasks.getInstance().getCallRules());
	}

	public static boolean isAllowedSms(final String msisdn) {
		return !isSelfMsisdn(msisdn) &&
				isAllowedByRules(msisdn, PhoneMasks.getInstance().getSmsRules());
	}

	/**
	 * This is the version inside the parsed rules, null before any load, and not the key
	 * normalizeMsisdn looks up.
	 */
	public static String getVersion() {
		return PhoneMasks.getInstance().getRulesVersion();
	}

	/**
	 * The country key is the string PhoneMasks.getVersion() returns. No key, an unknown key or no
	 * matching mask leaves the number unchanged. Under RU, '81234567890' has the length of
	 * '8XXXXXXXXXX' and becomes '7' + '1234567890' = '71234567890'.
	 */
	private static String normalizeMsisdn(final String msisdn) {
		final String countryCode = PhoneMasks.getInstance().getVersion();
		if (TextUtils.isEmpty(countryCode)) {
			Logger.info("normalizeMsisdn: no countryCode");
			return msisdn;
		}

		final List<Pair<String, String>> masks = countryMasks.get(countryCode);
		if (masks == null) {
			Logger.info("normalizeMsisdn: no masks for countryCode %s", countryCode);
			return msisdn;
		}

		for (Pair<String, String> mask : masks) {
			if (matchesMask(msisdn, mask.first)) {
				return replacePrefix(msisdn, mask.first, mask.second);
			}
		}

		return msisdn;
	}

	/**
	 * The index of the mask's first X is where the kept digits start. A mask without X returns the
	 * number unchanged.
	 */
	private static String replacePrefix(final String msisdn, final String maskFrom, final String maskTo) {
		String result = msisdn;
		final int pos = maskFrom.indexOf('X');
		if (pos < 0) {
			Logger.info("normalizeMsisdn: no mask symbol %s", maskFrom);
		} else {
			result = maskTo + msisdn.substring(pos);
			Logger.debug("normalizeMsisdn: %s -> %s", msisdn, result);
		}
		return result;
	}

	/**
	 * Normalizes once before the loop and stops at the first rule that matches; a null list denies
	 * the number.
	 */
	private static boolean isAllowedByRules(final String msisdn, final List<PhoneNumberRules.Rule> rulesList) {
		boolean isAllowed = false;
		if (rulesList != null) {
			final String normMsisdn = normalizeMsisdn(msisdn);
			for (PhoneNumberRules.Rule rule : rulesList) {
				if (matchesRule(normMsisdn, rule)) {
					isAllowed = true;
					break;
				}
			}
		}
		Logger.debug("isAllowedMsisdn: %s, %b", msisdn, isAllowed);
		return isAllowed;
	}

	/**
	 * A null exception list means the rule has no exceptions.
	 */
	private static boolean matchesRule(final String msisdn, final PhoneNumberRules.Rule rule) {
		if (!matchesMask(msisdn, rule.mask)) {
			return false;
		} else {
			if (rule.exceptions != null) {
				for (String exception : rule.exceptions) {
					if (matchesMask(msisdn, exception)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * A trailing '*' turns the mask into a prefix test on the characters before it; any other mask
	 * needs exactly the number's length. 'X' accepts any character, and every other character must
	 * be equal at the same index, so '79*' against '71234567890' fails at index 1.
	 */
	private static boolean matchesMask(final String msisdn, final String mask) {
		final int msisdnLength = msisdn.length();

		int maskLength = mask.length();
		final boolean endsWithAny = mask.charAt(maskLength - 1) == '*';
		if (endsWithAny) {
			maskLength--;
		} else {
			if (maskLength != msisdnLength) {
				Logger.debug("isMatchMask: different length: %s, %s", msisdn, mask);
				return false;
			}
		}

		final int min = Math.min(maskLength, msisdnLength);
		int i;
		for (i = 0; i < min; i++) {
			final char digit = msisdn.charAt(i);
			final char maskValue = mask.charAt(i);
			if (maskValue != 'X' && maskValue != digit) {
				break;
			}
		}
		boolean match = i >= min;
		if (match) {
			Logger.debug("isMatchMask: match: %s, %s", msisdn, mask);
		} else {
			Logger.debug("isMatchMask: NOT match: %s, %s", msisdn, mask);
		}
		return match;
	}

	public static void checkLocalContacts(final Context context) {
		final String version = getVersion();
		if (version == null) {
			Logger.info("checkLocalContacts: no version");
		} else {
			DbThread.runInTransaction(context, () -> {
				final List<InternalContactRaw> contacts = InternalContactRawHelper.findOutdatedRules(context, version);

				final int size = contacts.size();
				Logger.info("checkLocalContacts: %s, %d", version, size);

				if (size > 0) {
					for (InternalContactRaw c : contacts) {
						c.updateFlags();
					}
					InternalContactRawHelper.updateAll(context, contacts);

					// a full batch of 100 means more contacts may be left, so check again later
					if (size == 100) {
						// The delayed call runs this whole method again, so the version is read
						// afresh and the next batch is fetched.
						DbThread.runInTransactionDelayed(context, () -> MsisdnUtils.checkLocalContacts(context), 10L);
					}
				}
			});
		}
	}
}
