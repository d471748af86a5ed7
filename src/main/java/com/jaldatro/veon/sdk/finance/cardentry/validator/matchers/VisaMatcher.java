/*
 * Claims VISA for any digit string whose first digit is 4, regardless of length; an empty string
 * never matches.
 */
package com.jaldatro.veon.sdk.finance.cardentry.validator.matchers;

import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

public final class VisaMatcher implements Matcher {

    private final static String FOUR = "4";

    @Override
    public boolean match(final String str) {
        return str.startsWith(FOUR);
    }

    @Override
    public CardType getCardType() {
        return CardType.VISA;
    }
}
