/*
 * Kinds of rows a payment option list can show; the adapter delegate uses an ordinal as its view
 * type.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

public enum PaymentOptionListItemType {
    FOOTER_ADD_NEW_CARD,
    FOOTER_NOTE,
    FOOTER_ADD_NEW_METHOD,
    HEADER,
    HEADER_SUBTITLE,
    EMPTY,
    PAYMENT_OPTION
}
