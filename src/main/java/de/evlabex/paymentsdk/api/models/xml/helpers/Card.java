/*
 * Holds raw card details for the card element: number, expiry month and year, and card type, added
 * to the security code kept by SimpleCard. All parts are optional strings stored without
 * validation, so a month given as 7 or as 07 is sent exactly as given.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "card")
public class Card extends SimpleCard {

    @Element(name = "account-number", required = false)
    private String accountNumber;

    @Element(name = "expiration-month", required = false)
    private String expirationMonth;

    @Element(name = "expiration-year", required = false)
    private String expirationYear;

    @Element(name = "card-type", required = false)
    private String cardType;

    public Card(String cardSecurityCode, String accountNumber, String expirationMonth, String expirationYear, String cardType) {
        super(cardSecurityCode);
        this.accountNumber = accountNumber;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.cardType = cardType;
    }
}
