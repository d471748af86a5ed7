/*
 * Mutable holder for one email string, null until setEmail is called.
 */
package com.jaldatro.veon.sdk.onboarding.password;

public class EmailRepository {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
