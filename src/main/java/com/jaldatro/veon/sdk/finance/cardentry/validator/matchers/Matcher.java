/*
 * One brand's test on a digit string and the CardType it reports.
 */
package com.jaldatro.veon.sdk.finance.cardentry.validator.matchers;

import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

public interface Matcher {
    boolean match(final String str);

    CardType getCardType();
}
