package de.evlabex.paymentsdk.helpers.card;

/**
 * Card types the form recognises from the number's leading digits, with the lengths each allows.
 */
public enum CardType {
    VISA("visa", "^4", 13, 19, 3),
    MASTERCARD("mastercard", "^(5[1-5]|2[2-7])", 16, 16, 3),
    AMEX("amex", "^3[47]", 15, 15, 4),
    DISCOVER("discover", "^(6011|65|64[4-9])", 16, 19, 3),
    DINERS("diners", "^3(0[0-5]|[689])", 14, 19, 3),
    JCB("jcb", "^35", 16, 19, 3),
    MAESTRO("maestro", "^(5[06-9]|6)", 12, 19, 3),
    UZCARD("uzcard", "^8600", 16, 16, 3),
    UNKNOWN("unknown", "^$", 12, 19, 3);

    private final String name;
    private final String prefixPattern;
    private final int minLength;
    private final int maxLength;
    private final int securityCodeLength;

    CardType(String name, String prefixPattern, int minLength, int maxLength, int securityCodeLength) {
        this.name = name;
        this.prefixPattern = prefixPattern;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.securityCodeLength = securityCodeLength;
    }

    public String getName() {
        return name;
    }

    public boolean matches(String digits) {
        return java.util.regex.Pattern.compile(prefixPattern).matcher(digits).find();
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getSecurityCodeLength() {
        return securityCodeLength;
    }
}
