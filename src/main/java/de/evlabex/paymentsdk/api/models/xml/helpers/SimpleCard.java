/*
 * Holds the optional card-security-code element. Card extends this class, which has no root name
 * of its own.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;

public class SimpleCard {

    @Element(name = "card-security-code", required = false)
    private String cardSecurityCode;

    public SimpleCard(String cardSecurityCode) {
        this.cardSecurityCode = cardSecurityCode;
    }
}
