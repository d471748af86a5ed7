/*
 * Mutable holder for the first name, last name and email typed during account creation, with each
 * field null until set. CreateAccountViewModel reads it at bind time to refill the form and skips
 * null fields.
 */
package com.jaldatro.veon.sdk.onboarding.account;

public class CreateAccountState {

    private CharSequence firstName;
    private CharSequence lastName;
    private CharSequence email;

    public CharSequence getFirstName() {
        return firstName;
    }

    public void setFirstName(CharSequence firstName) {
        this.firstName = firstName;
    }

    public CharSequence getLastName() {
        return lastName;
    }

    public void setLastName(CharSequence lastName) {
        this.lastName = lastName;
    }

    public CharSequence getEmail() {
        return email;
    }

    public void setEmail(CharSequence email) {
        this.email = email;
    }
}
