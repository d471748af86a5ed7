/*
 * Immutable event carrying one opco string, set once at construction.
 */
package com.solrevik.button.eventbus.account;

public class BEAccVerificationEvent {

    private final String opco;

    public BEAccVerificationEvent(String opco) {
        this.opco = opco;
    }

    public String getOpco() {
        return opco;
    }
}
