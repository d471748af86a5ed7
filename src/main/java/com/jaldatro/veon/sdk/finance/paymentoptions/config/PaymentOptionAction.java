/*
 * Actions on a payment option that SupportedPaymentOptionConfig.isActionSupported checks against
 * per-type lists.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.config;

public enum PaymentOptionAction {
    ADD, REMOVE, ACTIVATE
}
