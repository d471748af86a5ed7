/*
 * Kinds of payment option, with separate constants for saved and newly entered means.
 */
package com.jaldatro.veon.sdk.finance.psp.model;

public enum PaymentOptionType {
    SAVED_PAYMENT_CARD,
    SAVED_PAYPAL,
    SAVED_WALLET,
    PAYMENT_CARD,
    PAYPAL,
    WALLET,
    OTHER,
}
