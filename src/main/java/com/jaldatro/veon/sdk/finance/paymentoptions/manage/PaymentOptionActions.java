/*
 * Lists the two choices the payment option action sheet can emit.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

public enum  PaymentOptionActions{
    MAKE_PREFERRED,
    REMOVE
}
