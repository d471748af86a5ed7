/*
 * Claims MASTERCARD when the first four digits are 2221..2720, when the first two are 51, 52, 54
 * or 55, or when they are 53 with four digits other than 5392. Inputs must be digits only for
 * Integer.parseInt.
 */
package com.jaldatro.veon.sdk.finance.cardentry.validator.matchers;

import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

public final class MasterCardMatcher implements Matcher {

    private static final int TWO_THOUSAND_SEVEN_HUNDRED_TWENTY = 2720;
    private static final int TWO_THOUSAND_TWO_HUNDRED_TWENTY_ONE = 2221;
    private static final int FOUR = 4;
    private static final int ZERO = 0;
    private static final int FIVE_THOUSAND_THREE_HUNDRED_NINETY_TWO = 5392;
    private static final int FIFTY_THREE = 53;
    private static final int FIFTY_ONE = 51;
    private static final int FIFTY_FIVE = 55;
    private static final int TWO = 2;

    @Override
    public boolean match(final String str) {
        boolean result = false;

        if (str.length() >= FOUR) {
            final int number = Integer.parseInt(str.substring(ZERO, FOUR));
            final int number2digits = Integer.parseInt(str.substring(ZERO, TWO));
            if ((number >= TWO_THOUSAND_TWO_HUNDRED_TWENTY_ONE) && (number <= TWO_THOUSAND_SEVEN_HUNDRED_TWENTY)) {
                result = true;
            } else {
                // 53 is accepted only here, once four digits are known, so "5300" matches while
                // "5392" and a bare "53" stay false; the two-digit check below skips 53.
                if (number2digits == FIFTY_THREE && number != FIVE_THOUSAND_THREE_HUNDRED_NINETY_TWO) {
                    result = true;
                }
            }
        }

        // Also runs for inputs shorter than four digits, so "55" matches at two digits, while
        // "222" does not because 22 lies outside both ranges.
        if (!result && str.length() >= TWO) {
            final int number = Integer.parseInt(str.substring(ZERO, TWO));

            if ((number >= FIFTY_ONE && number < FIFTY_THREE) || (number > FIFTY_THREE && number <= FIFTY_FIVE)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public CardType getCardType() {
        return CardType.MASTERCARD;
    }
}
