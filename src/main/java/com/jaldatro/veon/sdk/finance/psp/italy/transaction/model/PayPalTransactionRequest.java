package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import static com.solvarel.common.Preconditions.checkNotNull;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.finance.psp.model.Amount;

/**
 * Body of a single top-up paid through the wallet redirect: the line to top up, the amount and the
 * payment mean label.
 */
public final class PayPalTransactionRequest {

    private static final String JSON_MSISDN = "msisdn";
    private static final String JSON_AMOUNT = "amount";
    private static final String JSON_PAYMENT_MEAN = "paymentMean";

    @JsonProperty(JSON_MSISDN)
    private final String mMsisdn;

    @JsonProperty(JSON_AMOUNT)
    private final Amount mAmount;

    @JsonProperty(JSON_PAYMENT_MEAN)
    private final String mPaymentMean;

    public PayPalTransactionRequest(final String msisdn, final Amount amount, final String paymentMean) {
        mMsisdn = checkNotNull(msisdn, JSON_MSISDN);
        mAmount = checkNotNull(amount, JSON_AMOUNT);
        mPaymentMean = checkNotNull(paymentMean, JSON_PAYMENT_MEAN);
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public Amount getAmount() {
        return mAmount;
    }

    public String getPaymentMean() {
        return mPaymentMean;
    }
}
