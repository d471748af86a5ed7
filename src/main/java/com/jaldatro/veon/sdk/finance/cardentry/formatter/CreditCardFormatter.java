package com.jaldatro.veon.sdk.finance.cardentry.formatter;

import com.jaldatro.common.checks.Preconditions;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Formatting utility class
 */
public final class CreditCardFormatter {

    private static final int FOUR = 4;
    private static final int TEN = 10;
    private static final int SIXTEEN = 16;
    private static final int NINETEEN = 19;
    private static final int END_INDEX = 4;
    private static final int DECEMBER = 12;
    private static final String YEAR_PATTERN = "%1$s%2$s";
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s");

    private CreditCardFormatter() {
        //prevent instantiation
    }

    /**
     * Group given card number
     * <p>Card number will be separated on group with {@link #FOUR} numbers one be one,
     * it is possible to make special format for AMEX type</p>
     *
     * @param cardNumber to format
     * @param isAmexCard is AMEX card type
     * @return formatted card number
     */
    public static String formatCardNumber(CharSequence cardNumber, boolean isAmexCard) {
        // Whitespace is stripped first, so already grouped input is regrouped rather than getting
        // doubled spaces.
        final String cardWithoutWhiteSpace = formatWhitespace(cardNumber);
        StringBuilder cardBuilder = new StringBuilder();
        final int length = cardWithoutWhiteSpace.length();
        for (int index = 1; index <= length; index++) {
            cardBuilder.append(cardWithoutWhiteSpace.charAt(index - 1));
            if (isAmexCard) {
                // AMEX numbers are grouped 4-6-5, so fifteen digits become "3782 822463 10005".
                if (index == END_INDEX || index == TEN) {
                    cardBuilder.append(' ');
                }
            } else {
                // Other cards get a space after every 4th digit below 16. The space after the 16th
                // digit is added only for longer numbers: 16 digits give "1234 5678 9012 3456" and
                // 19 give "1234 5678 9012 3456 789". A completed group at the end is also followed
                // by a space, so "1234" becomes "1234 ".
                if (index % FOUR == 0 && (index < SIXTEEN || length > SIXTEEN && index < NINETEEN)) {
                    cardBuilder.append(' ');
                }
            }
        }

        return cardBuilder.toString();
    }

    /**
     * Remove all whitespaces from given card number
     *
     * @param cardNumber card number with whitespaces, non-NULL
     * @return formatted card number
     */
    public static String formatWhitespace(CharSequence cardNumber) {
        Preconditions.checkNotBlank((Object) cardNumber, "cardNumber");
        return WHITESPACE_PATTERN.matcher(cardNumber).replaceAll("");
    }

    public static String formatLastFourDigits(final String rawCreditCard) {
        final String withoutSpaces = formatWhitespace(rawCreditCard);
        // Inputs of four characters or fewer are returned whole.
        if (withoutSpaces.length() > END_INDEX) {
            return withoutSpaces.substring(withoutSpaces.length() - END_INDEX, withoutSpaces.length());
        } else {
            return withoutSpaces;
        }
    }

    /**
     * Format expiry month
     *
     * @param expiryMonth non-NULL expiry month
     * @return formatted expiry month
     */
    public static String formatExpiryMonth(final String expiryMonth) {
        Preconditions.checkNotBlank((Object) expiryMonth, "expiryMonth");

        String result = expiryMonth;
        // A single "0" or "1" is kept because a second digit may follow. "2" to "9" are padded, so
        // "3" becomes "03". Non-digit input throws NumberFormatException from parseInt.
        if (result.length() == 1) {
            if (Integer.parseInt(result) > 1) {
                result = "0" + result;
            }
        } else if (result.length() == 2) {
            // A two-digit value above 12 is cut back to its first digit, so "13" becomes "1".
            // Input of three or more characters is returned unchanged.
            if (Integer.parseInt(result) > DECEMBER) {
                result = result.subSequence(0, 1).toString();
            }
        }

        return result;
    }

    /**
     * Format expiry year
     *
     * @param expiryYear non-NULL expiry year
     * @return formatted expiry year
     */
    public static String formatExpiryYear(final String expiryYear) {
        Preconditions.checkNotBlank((Object) expiryYear, "expiryYear");

        // The year is returned as given; only the precondition is applied.
        String result = expiryYear;

        return result;
    }

    /**
     * Convert 00 to 2000
     *
     * @param year year to convert
     * @return full version of year
     */
    public static String getFullYear(final String year) {
        // Prefixes the first two digits of the current year, so "27" becomes "2027" when the
        // current year starts with "20". A four-digit input would yield six digits.
        final String firstPartOfYear =
                String.valueOf(Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR)).substring(0, 2);
        return String.format(Locale.getDefault(), YEAR_PATTERN, firstPartOfYear, year);
    }
}
