/*
 * Cleans and compares phone numbers as digit strings. getMsisdn strips everything but digits, then
 * drops the leading "00" of a long number that starts with 0039. isSameNumber matches two numbers
 * on their last nine characters only.
 */
package com.solrevik.button.preferencehelper.com.solrevik.button.utils;

public final class PhoneNumberUtils {
	public static final int MSISDN_DIGIT_COUNT = 9;
	private static final int ITALY_LONG_NUMBER_LENGTH = 13;
	private static final int ITALY_ZEROS_LENGTH = 2;
	private static final String ITALY_NUMBER_PREFIX = "0039";

	private PhoneNumberUtils() {
		/* hide constructor */
	}

	/**
	 * For "0039 333 1234567" the digits are "00393331234567", 14 long; that is at least 13 and
	 * starts with 0039, so substring(2) returns "393331234567". Shorter inputs keep their zeros.
	 */
	public static String getMsisdn(String myPhoneNumber) {
		myPhoneNumber = getOnlyDigits(myPhoneNumber);
		if (myPhoneNumber.length() >= ITALY_LONG_NUMBER_LENGTH) {
			if (myPhoneNumber.startsWith(ITALY_NUMBER_PREFIX)) {
				myPhoneNumber = myPhoneNumber.substring(ITALY_ZEROS_LENGTH);
			}
		}
		return myPhoneNumber;
	}

	public static boolean isSameNumber(String first, String second) {
		return getShortNumber(first).equals(getShortNumber(second));
	}

	/**
	 * Keeps only the last nine characters, so "393331234567" becomes "331234567". Strings of nine
	 * or fewer come back unchanged. Non-digits are not removed here, and a null argument throws.
	 */
	private static String getShortNumber(String str) {
		int length = str.length();
		return (length > MSISDN_DIGIT_COUNT) ? str
				.substring(length - MSISDN_DIGIT_COUNT) : str;
	}

	public static String getOnlyDigits(String str) {
		if (str == null) {
			return "";
		}
		int length = str.length();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < length; i++) {
			if (Character.isDigit(str.charAt(i))) {
				s.append(str.charAt(i));
			}
		}
		return s.toString();
	}
}
