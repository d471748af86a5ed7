/*
 * Static helpers for displaying card numbers. One builds a masked number that keeps a chosen count
 * of trailing characters; the other extracts the last four characters.
 */
package com.jaldatro.veon.sdk.finance.psp.utils;

import static com.solvarel.common.Preconditions.checkArgument;
import static com.solvarel.common.Preconditions.checkNotNull;

import com.jaldatro.common.log.Logger;

public final class CreditCardTailFormatter {

    /**
     * The %s receives the tail, so output is always this fixed prefix followed by the tail.
     */
    static final String PAN_MASK = "**** **** **** %s";

    private static final String SIMULATED_TAIL = "X";

    public static final int TAIL_LENGTH = 4;

    private CreditCardTailFormatter() {
    }

    public static String getMaskedCreditCardNumber(String inputCreditCardNumber, final int tailLength) {

        checkNotNull(inputCreditCardNumber, "inputCreditCardNumber");
        checkArgument(tailLength > 0, "tailLength must be > 0");

        final String tail;

        // Input shorter than tailLength gets a placeholder tail. For example, "12" with 4 gives
        // "**** **** **** XXXX", while "4111111111111111" with 4 gives "**** **** **** 1111".
        if (inputCreditCardNumber.length() - tailLength < 0) {
            Logger.d("invalid tail, using simulated tail");

            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < tailLength; i++) {
                builder.append(SIMULATED_TAIL);
            }

            tail = builder.toString();
        }
        else {
            // When tailLength equals the input length, the whole input becomes the tail.
            tail = inputCreditCardNumber.substring(inputCreditCardNumber.length() - tailLength);
        }

        return String.format(PAN_MASK, tail);
    }

    /**
     * Gets credit card number tail i.e. the last four digits.
     *
     * @param maskedCard masked credit card number
     * @return tail
     */
    public static String getTail(String maskedCard) {
        checkNotNull(maskedCard, "maskedCard");

        final int length = maskedCard.length();

        // Takes the last four characters of any kind, not only digits. For example, "**** 1234"
        // gives "1234", while input shorter than four, such as "12", comes back unchanged.
        return length >= TAIL_LENGTH
                ? maskedCard.substring(length - TAIL_LENGTH, length)
                : maskedCard;
    }
}
