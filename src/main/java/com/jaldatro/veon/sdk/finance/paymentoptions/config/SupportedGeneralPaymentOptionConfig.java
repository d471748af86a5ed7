/*
 * Default support rules, used by SupportedPaymentOptionImpl for any opco but WIND and JAZZ and
 * when the identity or opco is missing. Only card types, saved or new, are supported, for top-up,
 * auto top-up and management alike. Cards allow ADD, REMOVE and ACTIVATE; PayPal and wallet allow
 * no action.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.config;

import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SupportedGeneralPaymentOptionConfig extends SupportedPaymentOptionConfig {

    @Override
    public List<PaymentOptionType> supportedTypeForTopup() {
        // Each call builds a fresh list, so a caller changing it does not affect later calls.
        return new ArrayList<>(Arrays.asList(PaymentOptionType.SAVED_PAYMENT_CARD, PaymentOptionType.PAYMENT_CARD));
    }

    @Override
    public List<PaymentOptionType> supportedTypeForAutoTopup() {
        return new ArrayList<>(Arrays.asList(PaymentOptionType.SAVED_PAYMENT_CARD, PaymentOptionType.PAYMENT_CARD));
    }

    @Override
    List<PaymentOptionType> supportedTypeForPaymentOptionsManagement() {
        return new ArrayList<>(Arrays.asList(PaymentOptionType.SAVED_PAYMENT_CARD, PaymentOptionType.PAYMENT_CARD));
    }

    @Override
    List<PaymentOptionAction> supportedActionForPaymentCard() {
        return new ArrayList<>(Arrays.asList(PaymentOptionAction.ADD, PaymentOptionAction.REMOVE,
                PaymentOptionAction.ACTIVATE));
    }

    @Override
    List<PaymentOptionAction> supportedActionForPayPal() {
        return NO_PAYMENT_OPTIONS_ACTION;
    }

    @Override
    List<PaymentOptionAction> supportedActionForWallet() {
        return NO_PAYMENT_OPTIONS_ACTION;
    }
}
