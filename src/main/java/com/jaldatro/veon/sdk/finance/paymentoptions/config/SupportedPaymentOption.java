package com.jaldatro.veon.sdk.finance.paymentoptions.config;

import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;

/**
 * Capability checks for payment options. The implementations decide the answers per opco.
 */
public interface SupportedPaymentOption {

    /**
     * Checks that the payment option is supported for the transaction type
     *
     * @return true or false
     */
    boolean isPaymentOptionSupported(TransactionType transactionType, PaymentOption paymentOption);

    /**
     * Check that provided action on payment option is allowed
     *
     * @return true or false
     */
    boolean isActionSupported(PaymentOptionAction action, PaymentOptionType paymentOptionType);
}
