/*
 * Claims American Express for any digit string beginning with 34 or 37. Shorter inputs such as "3"
 * fail, and no length rule applies.
 */
package com.jaldatro.veon.sdk.finance.cardentry.validator.matchers;

import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

public final class AmexCardMatcher implements Matcher {

    private final static String THIRTY_FOUR = "34";
    private final static String THIRTY_SEVEN = "37";

    @Override
    public boolean match(final String str) {
        return str.startsWith(THIRTY_FOUR) || str.startsWith(THIRTY_SEVEN);
    }

    @Override
    public CardType getCardType() {
        return CardType.AMERICAN_EXPRESS;
    }
}
