/*
 * Describes each card brand with the digit-count bounds, formatted-length cap, security-code
 * length and icon resource that card-entry code reads through the getters. forValue maps a brand
 * name back to a constant, and each matcher used by ValidateCreditCard returns one fixed constant,
 * with UNKNOWN_CARD as the fallback when no brand fits.
 */
package com.jaldatro.veon.sdk.finance.cardentry.validator;

import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.veon.sdk.finance.cardentry.R;

public enum CardType {
    /**
     * Arguments follow the constructor order: minimum digits, maximum digits, maximum formatted
     * length, security-code length, icon. So VISA accepts 13 to 19 digits, up to 23 characters
     * once formatted, and a 3-digit code.
     */
    VISA("VISA", CardTypeConstants.CARD_LENGTH_THIRTEEN,
            CardTypeConstants.CARD_LENGTH_NINETEEN,
            CardTypeConstants.CARD_LENGTH_TWENTY_THREE,
            CardTypeConstants.CVV_LENGTH_THREE,
            R.drawable.card_entry_ic_visa),

    MASTERCARD("MASTERCARD", CardTypeConstants.CARD_LENGTH_SIXTEEN,
            CardTypeConstants.CARD_LENGTH_SIXTEEN,
            CardTypeConstants.CARD_LENGTH_NINETEEN,
            CardTypeConstants.CVV_LENGTH_THREE,
            R.drawable.card_entry_ic_master),

    /**
     * MAESTRO passes a security-code length of 0, so getMaxCvvLength returns 0 for it.
     */
    MAESTRO("MAESTRO",  CardTypeConstants.CARD_LENGTH_TWELVE,
            CardTypeConstants.CARD_LENGTH_NINETEEN,
            CardTypeConstants.CARD_LENGTH_TWENTY_THREE,
            CardTypeConstants.CVV_LENGTH_ZERO,
            R.drawable.card_entry_ic_maestro),

    AMERICAN_EXPRESS("AMERICAN_EXPRESS", CardTypeConstants.CARD_LENGTH_FIFTEEN,
            CardTypeConstants.CARD_LENGTH_FIFTEEN,
            CardTypeConstants.CARD_LENGTH_SEVENTEEN,
            CardTypeConstants.CVV_LENGTH_FOUR,
            R.drawable.card_entry_ic_amex),

    DISCOVER("DISCOVER", CardTypeConstants.CARD_LENGTH_SIXTEEN,
            CardTypeConstants.CARD_LENGTH_NINETEEN,
            CardTypeConstants.CARD_LENGTH_TWENTY_THREE,
            CardTypeConstants.CVV_LENGTH_THREE,
            R.drawable.card_entry_ic_discover
    ),

    JCB("JCB", CardTypeConstants.CARD_LENGTH_SIXTEEN,
            CardTypeConstants.CARD_LENGTH_SIXTEEN,
            CardTypeConstants.CARD_LENGTH_NINETEEN,
            CardTypeConstants.CVV_LENGTH_THREE,
            R.drawable.card_entry_ic_card),

    /**
     * UNKNOWN_CARD shares MAESTRO's 12 to 19 digit range, the widest of all constants, and keeps a
     * 3-digit code.
     */
    UNKNOWN_CARD("UNKNOWN_CARD", CardTypeConstants.CARD_LENGTH_TWELVE,
            CardTypeConstants.CARD_LENGTH_NINETEEN,
            CardTypeConstants.CARD_LENGTH_TWENTY_THREE,
            CardTypeConstants.CVV_LENGTH_THREE,
            R.drawable.card_entry_ic_card);


    private final String mName;
    private final int mMinCardLength;
    private final int mMaxCardLength;
    private final int mMaxCvvLength;
    /**
     * Maximum length of the number once formatted. For each 19-digit maximum it is 23, and for the
     * 15- and 16-digit maxima it is 17 and 19.
     */
    private final int mMaxFormattedCardLength;
    private final int mIconRes;

    /**
     * The fourth parameter is the formatted length and the fifth the security-code length, the
     * reverse of the field order. Swapping two arguments in a constant would silently mix these
     * ints.
     */
    CardType(final String name,
             final int minCardLength,
             final int maxCardLength,
             final int maxFormattedCardLength,
             final int maxCvvLength,
             final int iconRes) {
        mName = name;
        mMinCardLength = minCardLength;
        mMaxCardLength = maxCardLength;
        mMaxCvvLength = maxCvvLength;
        mMaxFormattedCardLength = maxFormattedCardLength;
        mIconRes = iconRes;
    }

    /**
     * Looks up a constant by its mName, ignoring case. Input that isEmpty reports empty, or that
     * matches no name, yields UNKNOWN_CARD, never null.
     */
    public static CardType forValue(final String name) {

        if (!StringUtils.isEmpty(name)) {
            final CardType[] types = values();

            for (final CardType t : types) {
                // Each mName equals its constant's Java name, so this behaves like valueOf but
                // ignores case; for example, "visa" gives VISA.
                if (t.mName.equalsIgnoreCase(name)) {
                    return t;
                }
            }
            return UNKNOWN_CARD;
        }

        return UNKNOWN_CARD;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public int getMaxCardLength() {
        return mMaxCardLength;
    }

    public int getMinCardLength() {
        return mMinCardLength;
    }

    public int getMaxCvvLength() {
        return mMaxCvvLength;
    }

    public int getMaxFormattedCardLength() {
        return mMaxFormattedCardLength;
    }

    public String getName(){
        return mName;
    }

    /**
     * Shared length values for the constant table. The CVV values are private yet still reachable
     * from the enclosing enum, while the card lengths are public.
     */
    public static final class CardTypeConstants {
        private static final int CVV_LENGTH_FOUR = 4;
        private static final int CVV_LENGTH_THREE = 3;
        private static final int CVV_LENGTH_ZERO = 0;

        public static final int CARD_LENGTH_FIFTEEN = 15;
        public static final int CARD_LENGTH_SIXTEEN = 16;
        public static final int CARD_LENGTH_NINETEEN = 19;
        public static final int CARD_LENGTH_TWENTY_THREE = 23;
        public static final int CARD_LENGTH_SEVENTEEN = 17;
        public static final int CARD_LENGTH_TWELVE = 12;
        public static final int CARD_LENGTH_THIRTEEN = 13;

        private CardTypeConstants(){
        }
    }
}
