/*
 * Claims JCB when the first four digits, read as an int, lie in 3528..3589 inclusive, so "3530"
 * matches. Inputs under four digits are false, and non-digits make Integer.parseInt throw.
 */
package com.jaldatro.veon.sdk.finance.cardentry.validator.matchers;

import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

public final class JcbCardMatcher implements Matcher {

    private static final int THREE_THOUSAND_FIVE_HUNDRED_TWENTY_EIGHT = 3528;
    private static final int THREE_THOUSAND_FIVE_HUNDRED_EIGHTY_NINE = 3589;
    private static final int FOUR = 4;
    private static final int ZERO = 0;

    @Override
    public boolean match(final String str) {
        if (str.length() >= FOUR) {
            final int number = Integer.parseInt(str.substring(ZERO, FOUR));
            return number >= THREE_THOUSAND_FIVE_HUNDRED_TWENTY_EIGHT
                    && number <= THREE_THOUSAND_FIVE_HUNDRED_EIGHTY_NINE;
        }

        return false;
    }

    @Override
    public CardType getCardType() {
        return CardType.JCB;
    }
}
