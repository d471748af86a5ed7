/*
 * Normalizes phone-number text: digitsOnly strips every non-digit, normalizePhone also drops two
 * leading characters from long numbers with a fixed prefix, and sameSubscriber compares the last
 * nine characters.
 */
package com.solvarel.common;

public final class PhoneNumbers {

    /**
     * 0x0D is 13, the fewest digits a number needs before its prefix is trimmed.
     */
    private static final int MIN_NORMALIZED_LEN = 0x0D;
    private static final String AIME_COUNTRY_CODE = "0039";

    public static String normalizePhone(final String msisdn) {
        final String normalizedMsisdn = PhoneNumbers.digitsOnly(msisdn);
        // Example: "0039 1234 567890" becomes "00391234567890", 14 digits with the prefix, so the
        // result is "391234567890".
        return ((normalizedMsisdn.length() >= MIN_NORMALIZED_LEN) && normalizedMsisdn.startsWith(AIME_COUNTRY_CODE)) ? normalizedMsisdn.substring(2) : normalizedMsisdn;
    }

    public static boolean sameSubscriber(final String msisdn1, final String msisdn2) {
        // Neither argument is normalized here, and a null argument throws NullPointerException.
        return lastNineDigits(msisdn1).equals(lastNineDigits(msisdn2));
    }

    private static String lastNineDigits(final String msisdn) {
        return (msisdn.length() > 9) ? msisdn.substring(msisdn.length() - 9) : msisdn;
    }

    public static String digitsOnly(final String msisdn) {
        if (msisdn == null) {
            return "";
        } else {
            final int strLen = msisdn.length();
            final StringBuilder responseBuffer = new StringBuilder();
            for (int i = 0; i < strLen; i++) {
                final char c = msisdn.charAt(i);
                if (Character.isDigit(c)) {
                    responseBuffer.append(c);
                }
            }
            return responseBuffer.toString();
        }
    }

    public static String digitsWithPlus(final String msisdn) {
        if ((msisdn == null) || Strings.isEmpty(msisdn.trim())) {
            return "";
        }

        final String sb = PhoneNumbers.digitsOnly(msisdn);

        // The plus sign is kept only as the first non-blank character, so " +1 2" gives "+12".
        if (msisdn.trim().charAt(0) == '+') {
            return '+' + sb;
        }

        return sb;
    }
}
