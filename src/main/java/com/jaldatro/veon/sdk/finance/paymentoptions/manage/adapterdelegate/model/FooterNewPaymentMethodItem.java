/*
 * Holds one PaymentOptionType given to the constructor and returns it unchanged from its getter; a
 * null type is stored as given.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model;

import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;

public final class FooterNewPaymentMethodItem {

    private final PaymentOptionType mPaymentMethodType;


    public FooterNewPaymentMethodItem(PaymentOptionType paymentMethodType) {
        this.mPaymentMethodType = paymentMethodType;
    }

    public PaymentOptionType getPaymentMethodType() {
        return mPaymentMethodType;
    }
}
