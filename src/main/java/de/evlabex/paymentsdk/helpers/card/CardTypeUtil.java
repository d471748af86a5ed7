package de.evlabex.paymentsdk.helpers.card;

import de.evlabex.paymentsdk.CardBrand;

import java.util.EnumSet;
import java.util.Set;

public final class CardTypeUtil {

    private CardTypeUtil() {
    }

    /**
     * The first type (in declaration order) whose prefix the number has, among the supported ones
     * (all when null); UNKNOWN when none.
     */
    public static CardType detectCard(String cardNumber, Set<CardType> supportedTypes) {
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        for (CardType type : CardType.values()) {
            if (type != CardType.UNKNOWN && (supportedTypes == null || supportedTypes.contains(type)) && type.matches(digits)) {
                return type;
            }
        }
        return CardType.UNKNOWN;
    }

    public static Set<CardType> convertCardBrandsToCardTypes(Set<CardBrand> brands) {
        if (brands == null) {
            return null;
        }
        Set<CardType> types = EnumSet.noneOf(CardType.class);
        for (CardBrand brand : brands) {
            for (CardType type : CardType.values()) {
                if (type.getName().equals(brand.getName())) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    /**
     * Luhn check of the digits of a card number.
     */
    public static boolean isLuhnValid(String digits) {
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (d < 0 || d > 9) {
                return false;
            }
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return digits.length() > 0 && sum % 10 == 0;
    }
}
