package com.jaldatro.veon.sdk.finance.cardentry.validator;

import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.veon.sdk.finance.cardentry.validator.matchers.AmexCardMatcher;
import com.jaldatro.veon.sdk.finance.cardentry.validator.matchers.DiscoveryCardMatcher;
import com.jaldatro.veon.sdk.finance.cardentry.validator.matchers.JcbCardMatcher;
import com.jaldatro.veon.sdk.finance.cardentry.validator.matchers.MaestroCardMatcher;
import com.jaldatro.veon.sdk.finance.cardentry.validator.matchers.MasterCardMatcher;
import com.jaldatro.veon.sdk.finance.cardentry.validator.matchers.Matcher;
import com.jaldatro.veon.sdk.finance.cardentry.validator.matchers.VisaMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class ValidateCreditCard {
    private static final int LUHN_CARD_LENGTH = 19;
    private static final int LUHN_TEN = 10;
    private static final int NINE = 9;
    /**
     * Matches each non-digit, so replacing matches with "" keeps only the digits.
     */
    private static final Pattern DIGIT_PATTERN = Pattern.compile("[\\D]");

    /**
     * Last matcher that hit, tried first on the next call. This is static state shared by all
     * callers.
     */
    private static Matcher sCachedLastFind;
    /**
     * getCardType tries matchers in this order, and the first one to accept wins.
     */
    private static final List<Matcher> CARD_MATCHER = new ArrayList<>();

    static {
        CARD_MATCHER.add(new AmexCardMatcher());
        CARD_MATCHER.add(new MasterCardMatcher());
        CARD_MATCHER.add(new VisaMatcher());
        CARD_MATCHER.add(new DiscoveryCardMatcher());
        CARD_MATCHER.add(new JcbCardMatcher());
        CARD_MATCHER.add(new MaestroCardMatcher());
    }

    private ValidateCreditCard() {
    }

    /**
     * Luhn check on a number. It walks up to 19 digits from the right, adding even positions as
     * they are and doubled-digit sums for odd ones. It stops once no digits remain, so leading
     * zeros add nothing.
     */
    public static boolean isValid(long creditCard) {
        int sum = 0;
        for (int counter = 0; counter < LUHN_CARD_LENGTH; counter++) {
            int digit = (int) (creditCard % 10); //NOSONAR
            creditCard /= LUHN_TEN;
            if ((counter & 1) == 0) {
                sum += digit;
            } else {
                sum += luhnDoubledDigitSum(digit);
            }
            if (creditCard == 0) {
                break;
            }
        }
        return sum % LUHN_TEN == 0;
    }

    /**
     * Luhn check on a string of digits only. Null, input that isEmpty reports empty, or any other
     * character such as a space gives false. Example: 79927398713 sums to 70 and is valid.
     */
    public static boolean isValid(final String creditCardNumber) {
        if (StringUtils.isEmpty(creditCardNumber)) {
            return false;
        }

        int digit;
        int sum = 0;
        // Starts true and flips before use, so the rightmost digit is never doubled.
        boolean doubleDigit = true;

        for (int counter = creditCardNumber.length() - 1; counter >= 0; counter--) {
            if (!Character.isDigit(creditCardNumber.charAt(counter))) {
                return false;
            }
            digit = Character.getNumericValue(creditCardNumber.charAt(counter));
            doubleDigit = !doubleDigit;
            if (doubleDigit) {
                digit *= 2;
                if (digit > NINE) {
                    // Same as adding the two digits: 8 doubles to 16, and 16 - 9 = 7 = 1 + 6.
                    digit -= NINE;
                }
            }
            sum += digit;
        }

        return sum % LUHN_TEN == 0;
    }

    /**
     * Returns card type or UNKNOWN_CARD
     */
    public static CardType getCardType(final CharSequence number) {
        // Separators are dropped first, so "4111 1111" and "41111111" are treated alike. No digits
        // at all matches nothing and gives UNKNOWN_CARD.
        final String numbersOnly = numericOnlyString(number);

        //Trying the last matched type first to avoid iterating over all matchers.
        final Matcher cachedLastFind = sCachedLastFind;
        if (cachedLastFind != null) {
            if (cachedLastFind.match(numbersOnly)) {
                return cachedLastFind.getCardType();

            }
            sCachedLastFind = null;
        }

        for (Matcher matcher : CARD_MATCHER) {
            if (matcher.match(numbersOnly)) {
                sCachedLastFind = matcher;
                return matcher.getCardType();
            }
        }

        return CardType.UNKNOWN_CARD;
    }

    private static String numericOnlyString(final CharSequence s) {
        final java.util.regex.Matcher m = DIGIT_PATTERN.matcher(s);
        return m.replaceAll("");
    }

    /**
     * True when the expiry year is later, or the same year with a month not before the current
     * one. Both years must use the same form. Month 5 against month 5 of the same year passes.
     */
    public static boolean validateExpiry(int expireMonth, int actualMonth, int expiredYear, int actualYear) {
        return (expiredYear >= actualYear) && (!(expireMonth < actualMonth && expiredYear == actualYear));
    }

    /**
     * Compute the sum of the decimal digits obtained by
     * taking the original digit value (each digit in the {@code 0..9} interval)
     * and doubling it in the base-10 positional numeral system. This and
     * subsequent operations are specific to the Luhn algorithm.
     */
    private static int luhnDoubledDigitSum(int digit) {
        // Example: 7 doubles to 14, and (13 % 9) + 1 = 5 = 1 + 4. For 9, 17 % 9 + 1 = 9 = 1 + 8.
        return (digit == 0) ? 0 : ((2 * digit - 1) % NINE + 1);
    }
}
