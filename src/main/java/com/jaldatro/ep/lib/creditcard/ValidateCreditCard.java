package com.jaldatro.ep.lib.creditcard;

import static com.jaldatro.ep.lib.creditcard.CardType.*;

public final class ValidateCreditCard {

    /**
     * Smallest 13-digit and largest 16-digit number; matchCardType reports anything outside as
     * NOT_ENOUGH_DIGITS or TOO_MANY_DIGITS.
     */
    private static final long MIN_RANGE            = 1000000000000L;
    private static final long MAX_RANGE            = 9999999999999999L;

    /**
     * Max length of CreditCard.
     */
    private static final int LUHN_CARD_LENGTH = 16;

    /**
     * Used for LUHN check.
     */
    private static final int LUHN_TEN = 10;

    /**
     * Visa ranges.
     */
    private static final long VISA_SHORT_START_RANGE = 4000000000000L;
    private static final long VISA_SHORT_END_RANGE   = 4999999999999L;
    private static final long VISA_LONG_START_RANGE  = 4000000000000000L;
    private static final long VISA_LONG_END_RANGE    = 4999999999999999L;

    /**
     * AMEX ranges.
     */
    private static final long AMEX_START_RANGE       = 340000000000000L;
    private static final long AMEX_END_RANGE         = 349999999999999L;
    private static final long AMEX_OTHER_START_RANGE = 370000000000000L;
    private static final long AMEX_OTHER_END_RANGE   = 379999999999999L;

    /**
     * MasterCard ranges
     */
    private static final long MC_START_RANGE         = 5100000000000000L;
    private static final long MC_END_RANGE           = 5599999999999999L;

    /**
     * Discover ranges
     */
    private static final long DISCOVER_START_RANGE   = 6011000000000000L;
    private static final long DISCOVER_END_RANGE     = 6011999999999999L;

    /**
     * The ranges do not overlap, so their order only affects how soon a scan finds a match.
     * sCachedLastFind starts at 0, the short Visa range.
     */
    private static LCR[] sRanges;
    private static void buildRanges() {
        sRanges = new LCR[] {
                new LCR(VISA_SHORT_START_RANGE, VISA_SHORT_END_RANGE, VISA),
                new LCR(AMEX_START_RANGE, AMEX_END_RANGE, AMERICAN_EXPRESS),
                new LCR(AMEX_OTHER_START_RANGE, AMEX_OTHER_END_RANGE, AMERICAN_EXPRESS),
                new LCR(VISA_LONG_START_RANGE, VISA_LONG_END_RANGE, VISA),
                new LCR(MC_START_RANGE, MC_END_RANGE, MASTERCARD),
                new LCR(DISCOVER_START_RANGE, DISCOVER_END_RANGE, DISCOVER)
        };
    }

    //constants
    private static final int SIXTY_FOUR = 64;
    private static final int SIXTY_FIVE = 65;
    private static final int SIXTY = 60;
    private static final int SIXTY_TWO = 62;
    private static final int FIFTY_NINE = 59;
    private static final int FIFTY = 50;
    private static final int FORTY_NINE = 49;
    private static final int FORTY = 40;
    private static final int THIRTY_NINE = 39;
    private static final int THIRTY_EIGHT = 38;
    private static final int THIRTY_SIX = 36;
    private static final int THIRTY_FIVE = 35;
    private static final int THIRTY_FOUR = 34;
    private static final int THIRTY_SEVEN = 37;
    private static final int THIRTY = 30;
    private static final int SEVENTEEN = 17;
    private static final int SIXTEEN = 16;
    private static final int FIFTEEN = 15;
    private static final int FOURTEEN = 14;
    private static final int THIRTEEN = 13;
    private static final int TWELVE = 12;
    private static final int ELEVEN = 11;
    private static final int TEN = 10;
    private static final int NINE = 9;
    private static final int EIGHT = 8;
    private static final int SEVEN = 7;
    private static final int SIX = 6;
    private static final int FIVE = 5;
    private static final int FOUR = 4;
    private static final int THREE = 3;



    // Index of the last matched range
    private static int sCachedLastFind;
    static {
        buildRanges();
    }

    private ValidateCreditCard() {
    }

    /**
     * Validates CC number with Luhn algorithm.
     *
     * @param cc is a CreditCard number
     * @return and an indicator that validation passed or not
     */
    public static boolean isValid(final long cc) {
        boolean isValid = false;

        // Numbers whose type from the range table is an error value fail before the checksum is
        // computed.
        if (matchCardType(cc).isError()) {
            return isValid;
        }

        // The sum of digits
        int sum = 0;

        long cc_copy = cc;

        // At most 16 digits are read, matching MAX_RANGE. Example: 4111111111111111 gives 8 from
        // the undoubled ones, 7 doubled ones giving 14, and the doubled leading 4 giving 8. The
        // sum is 30, so the number is valid.
        for (int i = 0; i < LUHN_CARD_LENGTH; ++i) {
            int digit = (int) (cc_copy % LUHN_TEN);
            cc_copy /= LUHN_TEN;

            // Every second digit from the right is doubled
            sum += ((i & 1) == 0) ? digit : doubleDigitSum(digit);

            // Stopping at the leading digit is safe because the remaining zeros would add nothing
            // to the sum.
            if (cc_copy == 0) {
                break;
            }
        }

        // true if sum is divisible by 10, false otherwise
        isValid = (sum % LUHN_TEN) == 0;

        return isValid;
    }

    public static CardType getCardType(final String ccString) {
        CardType type;

        String ccCopy = numericOnlyString(ccString);
        // Fewer than two digits would make substring throw. A null string throws a
        // NullPointerException in numericOnlyString.
        if (ccCopy.length() < 2) {
            return CardType.UNKNOWN_CARD;
        }
        String firstTwoDigits = ccCopy.substring(0, 2);

        int val = Integer.parseInt(firstTwoDigits);

        // Only the two-digit prefix is used, independent of the range table. This can name a type,
        // such as for prefix 50 or 35, where matchCardType returns UNKNOWN_CARD.
        if (val >= FORTY && val <= FORTY_NINE) {
            type = VISA;
        } else if (val >= FIFTY && val <= FIFTY_NINE) {
            type = MASTERCARD;
        } else if (val == THIRTY_FOUR || val == THIRTY_SEVEN) {
            type = AMERICAN_EXPRESS;
        } else if (val == SIXTY || val == SIXTY_TWO || val == SIXTY_FOUR || val == SIXTY_FIVE) {
            type = DISCOVER;
        } else if (val == THIRTY_FIVE) {
            type = JCB;
        } else if (val == THIRTY || val == THIRTY_SIX || val == THIRTY_EIGHT || val == THIRTY_NINE) {
            type = DINERS_CLUB;
        } else {
            type = UNKNOWN_CARD;
        }

        return type;
    }
    /**
     * Given a Credit Card number, looks up the known number range that
     * contains it, checking the last matched range first.
     *
     * @param creditCardNumber a Credit Card number
     * @return a card type from <code>CardType</code>
     */
    public static CardType matchCardType(final long creditCardNumber) {
        CardType type = UNKNOWN_CARD;

        if (creditCardNumber < MIN_RANGE) {
            type = NOT_ENOUGH_DIGITS;
        } else if (creditCardNumber > MAX_RANGE) {
            // More than 16 digits
            type = TOO_MANY_DIGITS;
        } else {
            // Gain a small amount of optimization by caching the 'last known
            // find'
            final LCR lcr = sRanges[sCachedLastFind];
            // The cached index is always a valid array index. Since the field is shared and
            // unsynchronized, a stale value between threads costs only a full scan below.
            if (lcr.mLow <= creditCardNumber && creditCardNumber <= lcr.mHigh) {
                type = lcr.mCardType;
            } else {
                // try the rest of the ranges
                final int sz = sRanges.length;
                for (int i = 0; i < sz; ++i) {
                    if (sRanges[i].mLow <= creditCardNumber && creditCardNumber <= sRanges[i].mHigh) {
                        // The cache moves only on a hit. A number in no range keeps UNKNOWN_CARD
                        // and leaves the cache as it was.
                        sCachedLastFind = i;
                        type = sRanges[i].mCardType;
                        break;
                    }
                }
            }
        }

        return type;
    }

    /**
     * Take a CC number String and make it a long. This is done by skipping
     * over the characters that are not [0-9]
     *
     * @param dirty a CC string (usually with - and the like)
     * @return the parsed number, or 0 if the string has no digits
     */
    public static long parseDirtyLong(final String dirty) {
        long result = 0;

        final String dirtyCopy = numericOnlyString(dirty);

        final StringBuilder builder = new StringBuilder(dirtyCopy.length());

        for (int i = 0, n = dirtyCopy.length(); i < n; ++i) {
            char c = dirtyCopy.charAt(i);
            if ('0' <= c && c <= '9') {
                builder.append(c);
            }
        }

        final String onlyNumericString = builder.toString();
        // An input with no digits yields 0, which matchCardType classifies as NOT_ENOUGH_DIGITS.
        if (onlyNumericString.length() == 0){
            return 0;
        }

        // More digits than a long can hold make parseLong throw NumberFormatException.
        result = Long.parseLong(onlyNumericString);

        return result;
    }

    /**
     * Build a string that just contains [0-9] characters.
     *
     * @param string a string to filter
     * @return the filtered string that only has 0 through 9
     */
    private static String numericOnlyString(final String string) {
        return string.replaceAll("[\\D]", "");
    }

    /**
     * The Luhn algorithm part for a doubled digit: the sum of the digits
     * of twice the given digit.
     *
     * @param digit the digit to 'doublesum'
     * @return the digit sum of 2 * digit
     */
    private static int doubleDigitSum(final int digit) {
        int val = 0;

        if (digit != 0) {
            val = 2 * digit;
            // For 1 to 9 this equals the digit sum of 2 * digit. For example, 7 gives 14, and (13
            // % 9) + 1 = 5 = 1 + 4.
            val = (val - 1) % 9 + 1;
        }

        return val;
    }

    /**
     * Splits the credit card number into space separated groups.
     *
     * @param ccNumber Credit card number to format
     * @return formatted credit card number
     */
    public static String toPrettyString(long ccNumber) {

        String str = Long.toString(ccNumber);

        String grouped = str;

        // Lengths other than 12 to 17 are returned ungrouped. For example, 16 digits become 4111
        // 1111 1111 1111 and 15 digits become 378 2822 4631 0005.
        switch (str.length()) {
            case SEVENTEEN: {
                grouped = str.substring(0, 1) + " " +
                        str.substring(1, 5) + " " +
                        str.substring(5, 9) + " " +
                        str.substring(9, 13) + " " +
                        str.substring(13, 17);
            }
            break;

            case SIXTEEN: {
                grouped = str.substring(0, 4) + " " +
                        str.substring(4, 8) + " " +
                        str.substring(8, 12) + " " +
                        str.substring(12, 16);
            }
            break;

            case FIFTEEN: {
                grouped = str.substring(0, 3) + " " +
                        str.substring(3, 7) + " " +
                        str.substring(7, 11) + " " +
                        str.substring(11, 15);

            }
            break;

            case FOURTEEN: {
                grouped = str.substring(0, 2) + " " +
                        str.substring(2, 6) + " " +
                        str.substring(6, 10) + " " +
                        str.substring(10, 14);
            }
            break;

            case THIRTEEN: {
                grouped = str.substring(0, 4) + " " +
                        str.substring(4, 7) + " " +
                        str.substring(7, 10) + " " +
                        str.substring(10, 13);

            }
            break;

            case TWELVE: {
                grouped = str.substring(0, 3) + " " +
                        str.substring(3, 6) + " " +
                        str.substring(6, 9) + " " +
                        str.substring(9, 12);

            }
            break;
        }
        return grouped;
    }

    /**
     * Validation for Month and Year of card expiry.
     *
     * @param inputMonth - Month of expiry
     * @param currentMonth - Current month
     * @param inputYear - Year of expiry
     * @param currentYear - Current year
     * @return If card is not expired true, else false
     */
    public static boolean validateExpiry(final int inputMonth, final int currentMonth, final int inputYear, final int currentYear) {
        boolean isValid = false;

        // Both years must use the same form, two or four digits. A card stays valid through its
        // expiry month, so an equal month and year pass.
        if(inputYear < currentYear){ //year has passed
            return isValid;
        }else if (inputMonth < currentMonth && inputYear == currentYear){ //year is current, but month is passed
            return isValid;
        }else { //year and month is valid (month may equal to current)
            isValid = true;
        }

        return isValid;
    }

}
