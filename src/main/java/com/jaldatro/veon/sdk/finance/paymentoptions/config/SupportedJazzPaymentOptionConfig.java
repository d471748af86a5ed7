/*
 * Rules for the JAZZ opco: only a saved wallet can pay a top-up or be managed, auto top-up
 * supports nothing, and the sole allowed action is ACTIVATE on wallets. Because isActionSupported
 * groups WALLET with SAVED_WALLET, ACTIVATE on either gives true, while isPaymentOptionSupported
 * for an unsaved WALLET gives false.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.config;

import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SupportedJazzPaymentOptionConfig extends SupportedPaymentOptionConfig {

    @Override
    public List<PaymentOptionType> supportedTypeForTopup() {
        return new ArrayList<>(Arrays.asList(PaymentOptionType.SAVED_WALLET));
    }

    @Override
    public List<PaymentOptionType> supportedTypeForAutoTopup() {
        return NO_PAYMENT_OPTIONS_SUPPORTED;
    }

    @Override
    List<PaymentOptionType> supportedTypeForPaymentOptionsManagement() {
        return new ArrayList<>(Arrays.asList(PaymentOptionType.SAVED_WALLET));
    }

    @Override
    List<PaymentOptionAction> supportedActionForPaymentCard() {
        return NO_PAYMENT_OPTIONS_ACTION;
    }

    @Override
    List<PaymentOptionAction> supportedActionForPayPal() {
        return NO_PAYMENT_OPTIONS_ACTION;
    }

    @Override
    List<PaymentOptionAction> supportedActionForWallet() {
        return new ArrayList<>(Arrays.asList(PaymentOptionAction.ACTIVATE));
    }
}
