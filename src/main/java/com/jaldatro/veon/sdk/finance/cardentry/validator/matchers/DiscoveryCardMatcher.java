/*
 * Claims DISCOVER for digit strings that start with 62 or 6011, whose first three digits fall in
 * 644..649, or that start with 65 and have at least six digits outside 650002..650027. The input
 * must be digits only, since Integer.parseInt throws on anything else; ValidateCreditCard strips
 * non-digits first.
 */
package com.jaldatro.veon.sdk.finance.cardentry.validator.matchers;

import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

public final class DiscoveryCardMatcher implements Matcher {

    private static final int SIX_HUNDRED_AND_FORTY_FOUR = 644;
    private static final int SIX_HUNDRED_AND_FORTY_NINE = 649;
    private static final int SIX_HUNDRED_FIFTY_THOUSAND_TWO = 650002;
    private static final int SIX_HUNDRED_FIFTY_THOUSAND_TWENTY_SEVEN = 650027;
    private static final String SIX_THOUSAND_ELEVEN = "6011";
    private static final String SIXTY_TWO = "62";
    private static final String SIXTY_FIVE = "65";
    private static final int THREE = 3;
    private static final int SIX = 6;
    private static final int ZERO = 0;

    @Override
    public boolean match(final String str) {
        final int strLen = str.length();

        if (str.startsWith(SIXTY_TWO) || str.startsWith(SIX_THOUSAND_ELEVEN)) {
            return true;
        }

        if (strLen >= THREE) {
            final int number = Integer.parseInt(str.substring(ZERO, THREE));
            if (number >= SIX_HUNDRED_AND_FORTY_FOUR && number <= SIX_HUNDRED_AND_FORTY_NINE) {
                return true;
            }

            // A 65 prefix needs six digits before it can match: "655000" is true, "650010" lies
            // inside the excluded range and is false, and "6550" is false.
            if (str.startsWith(SIXTY_FIVE) && strLen >= SIX) {
                final int number6 = Integer.parseInt(str.substring(ZERO, SIX));
                return number6 < SIX_HUNDRED_FIFTY_THOUSAND_TWO
                        || number6 > SIX_HUNDRED_FIFTY_THOUSAND_TWENTY_SEVEN;
            }
        }

        return false;
    }

    @Override
    public CardType getCardType() {
        return CardType.DISCOVER;
    }
}
