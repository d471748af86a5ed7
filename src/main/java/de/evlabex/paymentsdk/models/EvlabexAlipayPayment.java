package de.evlabex.paymentsdk.models;

import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.EvlabexTransactionType;

import java.math.BigDecimal;

/**
 * A payment the gateway completes on its own page (ALIPAY).
 */
public class EvlabexAlipayPayment extends EvlabexPayment {

    public EvlabexAlipayPayment(String signature, String requestID, String merchantAccountID,
            EvlabexTransactionType transactionType, BigDecimal amount, String currency) {
        super(signature, requestID, merchantAccountID, transactionType, amount, currency);
    }

    @Override
    public EvlabexPaymentType getPaymentType() {
        return EvlabexPaymentType.ALIPAY;
    }
}
