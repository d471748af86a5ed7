package de.evlabex.paymentsdk.api.models;

import java.io.Serializable;

/**
 * The card data the card form attaches to a payment: number, expiry ("MM/YYYY"), security code and
 * the brand detected from the number. In security-code-only mode only the code is set.
 */
public class CardBundle implements Serializable {

    private String cardNumber;
    private String cardDate;
    private String cardSecurityCode;
    private String cardBrand;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardDate() {
        return cardDate;
    }

    public void setCardDate(String cardDate) {
        this.cardDate = cardDate;
    }

    public String getCardSecurityCode() {
        return cardSecurityCode;
    }

    public void setCardSecurityCode(String cardSecurityCode) {
        this.cardSecurityCode = cardSecurityCode;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }
}
