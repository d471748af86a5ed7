/*
 * Base for per-opco support rules: both interface checks are implemented once here by taking one
 * list from the subclass and testing membership. isPaymentOptionSupported picks a type list by
 * transaction type. isActionSupported picks an action list by option type, treating the saved and
 * unsaved forms of PayPal, wallet and card alike. Any case not matched leaves the result false.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.config;

import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;

import java.util.ArrayList;
import java.util.List;

public abstract class SupportedPaymentOptionConfig implements SupportedPaymentOption {

    /**
     * Shared empty lists that subclasses return when nothing is supported; the same instance goes
     * to every caller, unlike the fresh lists built elsewhere.
     */
    final static List<PaymentOptionType> NO_PAYMENT_OPTIONS_SUPPORTED = new ArrayList<>();
    final static List<PaymentOptionAction> NO_PAYMENT_OPTIONS_ACTION = new ArrayList<>();

    @Override
    public boolean isPaymentOptionSupported(TransactionType transactionType, PaymentOption paymentOption) {
        boolean result = false;
        // transactionType must not be null, as a switch on a null enum throws
        // NullPointerException; the option's type is read only in the three matched cases.
        switch (transactionType) {
            case SINGLE:
                result = supportedTypeForTopup().contains(paymentOption.getType());
                break;

            case AUTO:
                result = supportedTypeForAutoTopup().contains(paymentOption.getType());
                break;

            case PAYMENT_OPTION_MANAGEMENT:
                result = supportedTypeForPaymentOptionsManagement().contains(paymentOption.getType());
                break;
        }
        return result;
    }

    @Override
    public boolean isActionSupported(PaymentOptionAction action, PaymentOptionType paymentOptionType) {
        boolean result = false;
        switch (paymentOptionType) {
            case SAVED_PAYPAL:
            case PAYPAL:
                result = supportedActionForPayPal().contains(action);
                break;

            case SAVED_WALLET:
            case WALLET:
                result = supportedActionForWallet().contains(action);
                break;

            case SAVED_PAYMENT_CARD:
            case PAYMENT_CARD:
                result = supportedActionForPaymentCard().contains(action);
                break;
        }
        return result;
    }

    abstract List<PaymentOptionType> supportedTypeForTopup();

    abstract List<PaymentOptionType> supportedTypeForAutoTopup();

    abstract List<PaymentOptionType> supportedTypeForPaymentOptionsManagement();

    abstract List<PaymentOptionAction> supportedActionForPaymentCard();

    abstract List<PaymentOptionAction> supportedActionForPayPal();

    abstract List<PaymentOptionAction> supportedActionForWallet();
}
