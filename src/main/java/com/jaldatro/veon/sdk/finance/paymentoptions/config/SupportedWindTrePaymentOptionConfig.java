/*
 * Rules for the WIND opco: cards and PayPal only. Cards and PayPal both allow ADD and REMOVE but
 * not ACTIVATE, and wallets allow nothing. The type lists differ by transaction: top-up takes all
 * four card and PayPal types, auto top-up leaves out SAVED_PAYPAL, and management leaves out
 * unsaved PAYPAL.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.config;

import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SupportedWindTrePaymentOptionConfig extends SupportedPaymentOptionConfig {

    @Override
    public List<PaymentOptionType> supportedTypeForTopup() {
        return new ArrayList<>(Arrays.asList(PaymentOptionType.SAVED_PAYMENT_CARD, PaymentOptionType.PAYMENT_CARD,
                PaymentOptionType.SAVED_PAYPAL, PaymentOptionType.PAYPAL));
    }

    @Override
    public List<PaymentOptionType> supportedTypeForAutoTopup() {
        // Example: isPaymentOptionSupported(AUTO, an option of type SAVED_PAYPAL) tests this list
        // and gives false, while an option of type PAYPAL gives true.
        return new ArrayList<>(Arrays.asList(PaymentOptionType.SAVED_PAYMENT_CARD, PaymentOptionType.PAYMENT_CARD,
                PaymentOptionType.PAYPAL));
    }

    @Override
    List<PaymentOptionType> supportedTypeForPaymentOptionsManagement() {
        return new ArrayList<>(Arrays.asList(PaymentOptionType.SAVED_PAYMENT_CARD, PaymentOptionType.PAYMENT_CARD,
                PaymentOptionType.SAVED_PAYPAL));
    }

    @Override
    List<PaymentOptionAction> supportedActionForPaymentCard() {
        return new ArrayList<>(Arrays.asList(PaymentOptionAction.ADD, PaymentOptionAction.REMOVE));
    }

    @Override
    List<PaymentOptionAction> supportedActionForPayPal() {
        return new ArrayList<>(Arrays.asList(PaymentOptionAction.ADD, PaymentOptionAction.REMOVE));
    }

    @Override
    List<PaymentOptionAction> supportedActionForWallet() {
        return NO_PAYMENT_OPTIONS_ACTION;
    }
}
