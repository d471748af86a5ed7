package de.evlabex.paymentsdk.api.models;

import java.io.Serializable;

/**
 * What the card form hands back about the entered card: its brand, masked number and expiry
 * ("MM/YY"). The full number never leaves the form.
 */
public class CardBundle implements Serializable {

    private final String cardBrand;
    private final String cardNumber;
    private final String cardDate;

    public CardBundle(String cardBrand, String cardNumber, String cardDate) {
        this.cardBrand = cardBrand;
        this.cardNumber = cardNumber;
        this.cardDate = cardDate;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardDate() {
        return cardDate;
    }
}
