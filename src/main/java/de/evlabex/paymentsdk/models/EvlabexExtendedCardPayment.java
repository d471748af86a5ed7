package de.evlabex.paymentsdk.models;

import de.evlabex.paymentsdk.EvlabexTransactionType;

import java.math.BigDecimal;

/**
 * A card payment that also carries the time the merchant's backend signed the request.
 */
public class EvlabexExtendedCardPayment extends EvlabexCardPayment {

    public EvlabexExtendedCardPayment(String signature, String requestID, String merchantAccountID,
                                      EvlabexTransactionType transactionType, BigDecimal amount, String currency,
                                      String requestTimeStamp) {
        super(signature, requestID, merchantAccountID, transactionType, amount, currency);
        setRequestTimeStamp(requestTimeStamp);
    }
}
