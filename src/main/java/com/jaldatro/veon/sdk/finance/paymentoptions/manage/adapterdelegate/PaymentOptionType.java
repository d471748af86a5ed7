/*
 * Two payment option kinds: credit card and PayPal.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

public enum PaymentOptionType {
    CREDIT_CARD,
    PAYPAL
}
