/*
 * Claims MAESTRO for digit strings whose first two digits are 56 to 58, for most 50 prefixes, and
 * for 6304, 6390 or 67 prefixes. ValidateCreditCard lists this matcher last, after MasterCard (51
 * to 55) and Discover. The integer and long parsing assume digits only.
 */
package com.jaldatro.veon.sdk.finance.cardentry.validator.matchers;

import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MaestroCardMatcher implements Matcher {

    private static final int FIFTY_SIX = 56;
    private static final String FIFTY = "50";
    private static final int SIX = 6;
    private static final String FIFTY_THOUSAND_AND_NINETEEN = "5019";
    private static final long FIFTY_SIX_THOUSAND_AND_NINETY_NINE = 506099;
    private static final long FIFTY_SIX_THOUSAND_AND_ONE_HUNDRED_NINETY_EIGHT = 506198;
    private static final int TWO = 2;
    private static final int FIFTY_EIGHT = 58;
    private static final int FOUR = 4;
    private static final String FIFTY_THOUSAND_AND_SIXTY = "5060";
    private static final String FIFTY_THOUSAND_AND_SIXTY_ONE = "5061";
    private static final int ZERO = 0;
    private static final List<String> START_WITH_SIX = Collections.unmodifiableList(
            Arrays.asList(
                    "6304",
                    "6390",
                    "67"
            )
    );
    private static final String SIX_STR = "6";

    @Override
    public boolean match(final String str) {
        final int strLen = str.length();

        if (strLen >= TWO) {

            final int number = Integer.parseInt(str.substring(ZERO, TWO));
            // Two-digit range 56..58 inclusive, so "57" alone already matches.
            if (number >= FIFTY_SIX && number <= FIFTY_EIGHT) {
                return true;
            }

        }

        // Any 50 prefix of four or more digits matches except 5019, 5060 and 5061. Those need six
        // digits, and only 5060/5061 numbers outside 506099..506198 return true; for example,
        // "506000" is true and "506150" is false. Everything else, including a bare "50" or "501",
        // falls through to the 6 checks and ends false.
        if (str.startsWith(FIFTY) && strLen >= FOUR) {

            if (str.startsWith(FIFTY_THOUSAND_AND_NINETEEN) || str.startsWith(FIFTY_THOUSAND_AND_SIXTY) || str.startsWith(FIFTY_THOUSAND_AND_SIXTY_ONE)) {
                if (str.length() >= SIX) {
                    final long number6 = Long.parseLong(str.substring(ZERO, SIX));
                    if (!str.startsWith(FIFTY_THOUSAND_AND_NINETEEN) && (number6 < FIFTY_SIX_THOUSAND_AND_NINETY_NINE
                            || number6 > FIFTY_SIX_THOUSAND_AND_ONE_HUNDRED_NINETY_EIGHT)) {
                        return true;
                    }
                }

            } else {
                return true;
            }
        }

        // Prefix test against the fixed list. The outer 6 check only skips the loop when the
        // leading digit is something else.
        if (str.startsWith(SIX_STR)) {
            for (final String start : START_WITH_SIX) {
                if (str.startsWith(start)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public CardType getCardType() {
        return CardType.MAESTRO;
    }
}
