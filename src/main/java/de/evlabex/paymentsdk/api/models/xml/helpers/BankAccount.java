/*
 * Wraps an IBAN in the bank-account element of a SEPA request. SepaPayment creates it only when an
 * IBAN is present.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "bank-account")
public class BankAccount {

    @Element(name = "iban", required = false)
    private String iban;

    public BankAccount(String iban) {
        this.iban = iban;
    }
}
