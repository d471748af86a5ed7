package de.evlabex.paymentsdk;

/**
 * Card brands the card form can show and accept; the name is what the gateway calls the brand.
 */
public enum CardBrand {
    VISA("visa"),
    MASTERCARD("mastercard"),
    AMEX("amex"),
    DISCOVER("discover"),
    DINERS("diners"),
    JCB("jcb"),
    MAESTRO("maestro"),
    UZCARD("uzcard"),
    UNKNOWN("unknown");

    private final String name;

    CardBrand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
