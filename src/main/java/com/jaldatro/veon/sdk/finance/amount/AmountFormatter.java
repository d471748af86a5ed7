package com.jaldatro.veon.sdk.finance.amount;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Formats whole amounts using the default locale's grouping separator. Use one instance per field,
 * because it keeps the last separator count between calls.
 */
public class AmountFormatter {

    private static final String FORMAT_NO_DECIMAL = "###,###";
    /**
     * Whole numbers only, grouped in threes. With a comma as the grouping separator, 1234567
     * formats as "1,234,567".
     */
    private static final NumberFormat FORMATTER = new DecimalFormat(FORMAT_NO_DECIMAL);

    /**
     * Separator count from the previous call. A change in it means a separator was added or
     * removed, so the cursor has to skip over it.
     */
    private int mPreviousGroupingSeparatorAmount;

    /**
     * Returns the number of occurrences of the selected character in a string.
     *
     * @param input a non null string
     * @param c the char to search
     * @return number of occurrences of a character
     */
    private static int getStringOccurrence(String input, char c) {
        Preconditions.checkNotNull(input, "input");

        int count = 0;

        for (char ch : input.toCharArray()) {
            if (ch == c) {
                count++;
            }
        }
        return count;
    }

    public static BigDecimal parseAmount(String amountFormatted) {
        Preconditions.checkNotNull(amountFormatted, "amountFormatted");

        BigDecimal amount = new BigDecimal("0.00");

        DecimalFormatSymbols instance = DecimalFormatSymbols.getInstance();
        // Separators are removed before parsing, so "1,234" and "12,34" both read as 1234.
        amountFormatted = amountFormatted.replace(String.valueOf(instance.getGroupingSeparator()), "");

        try {
            amount = new BigDecimal(FORMATTER.parse(amountFormatted).toString());
        } catch (ParseException e) {
            // Unparseable input falls back to the 0.00 set above.
            Logger.error("parseAmount: %s", e.getMessage());
        }
        return amount;
    }

    public static String formatAmount(BigDecimal amount) {
        Preconditions.checkNotNull(amount, "amount");

        return FORMATTER.format(amount);
    }

    AmountFormatModel getAmountFormat(String input, int selection, boolean isDelete) {
        Preconditions.checkNotNull(input, "text");

        AmountFormatModel output = new AmountFormatModel(0, "");
        StringBuilder textFormat = new StringBuilder();
        char groupingSeparator = DecimalFormatSymbols.getInstance().getGroupingSeparator();
        String decimalSeparator = String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());

        try {
            String textFormatted = formatAmount(parseAmount(input));
            textFormat.append(textFormatted);

            // A typed character puts the cursor one past the insert position; a delete leaves it
            // at start.
            int newSelection = selection + (isDelete ? 0 : 1);
            int amountGroupingSeparator = 0;

            amountGroupingSeparator += getStringOccurrence(textFormatted, groupingSeparator);

            //If the number of grouping separators changed, move the selection to keep the cursor on the right spot
            if (amountGroupingSeparator >= 1 && mPreviousGroupingSeparatorAmount != amountGroupingSeparator) {
                // Example: typing a fourth digit after "123" gives start 3 and text "1,234". The
                // count goes from 0 to 1, so the selection is 3 + 1 + 1 = 5, the end.
                newSelection += isDelete ? -1 : 1;
                mPreviousGroupingSeparatorAmount = amountGroupingSeparator;
            }

            //If delete and deleted separator then decrease the selection to keep the cursor on the right spot
            if (isDelete && amountGroupingSeparator == 0 && mPreviousGroupingSeparatorAmount != amountGroupingSeparator) {
                // Example: deleting the last digit of "1,234" gives start 4 and text "123". The
                // count goes from 1 to 0, so the selection is 4 - 1 = 3.
                newSelection--;
                mPreviousGroupingSeparatorAmount = amountGroupingSeparator;
            }

            //If deleting without a decimal separator and the separator count changed, this will reset the selection.
            if (isDelete && !textFormat.toString().contains(decimalSeparator) &&
                    mPreviousGroupingSeparatorAmount != amountGroupingSeparator) {
                mPreviousGroupingSeparatorAmount = amountGroupingSeparator;
                newSelection = selection;
            }

            //Keep the selection within the bounds of the formatted text
            if (newSelection > textFormat.length()) {
                newSelection = textFormat.length();
            } else if (newSelection < 0) {
                newSelection = 0;
            }

            output = new AmountFormatModel(newSelection, textFormat.toString());
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // On failure the empty model is returned, so the field is cleared and the cursor goes
            // to 0.
            Logger.warn("getAmountFormat: %s", e.getMessage());
        }

        return output;
    }
}
