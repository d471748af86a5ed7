/*
 * Gives CustomerData the account-holder element name. Both constructors pass their arguments
 * straight through, so blanking an empty first name and requiring the last name both happen in
 * CustomerData.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Root;

@Root(name = "account-holder")
public class AccountHolder extends CustomerData {

    public AccountHolder(String firstName, String lastName) {
        super(firstName, lastName);
    }

    public AccountHolder(String firstName, String lastName, String email, String phone, String gender, String dateOfBirth, Address address) {
        super(firstName, lastName, email, phone, gender, dateOfBirth, address);
    }
}
