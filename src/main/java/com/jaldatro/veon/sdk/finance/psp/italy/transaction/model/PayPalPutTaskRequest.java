package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import static com.solvarel.common.Preconditions.checkNotNull;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.psp.model.Amount;

/**
 * Body that confirms a recurring top-up task once the user approved it on the wallet page.
 */
public final class PayPalPutTaskRequest {

    private static final String JSON_MSISDN = "msisdn";
    private static final String JSON_AMOUNT = "amount";
    private static final String JSON_PAYMENT_MEAN = "paymentMean";
    private static final String JSON_STRATEGY = "strategy";
    private static final String JSON_TOKEN = "token";

    @JsonProperty(JSON_MSISDN)
    private final String mMsisdn;

    @JsonProperty(JSON_AMOUNT)
    private final Amount mAmount;

    @JsonProperty(JSON_PAYMENT_MEAN)
    private final String mPaymentMean;

    @JsonProperty(JSON_STRATEGY)
    private final AutoTopUpStrategy mStrategy;

    @JsonProperty(JSON_TOKEN)
    private final String mToken;

    public PayPalPutTaskRequest(final String msisdn, final Amount amount, final String paymentMean,
                                final AutoTopUpStrategy strategy, final String token) {
        mMsisdn = checkNotNull(msisdn, JSON_MSISDN);
        mAmount = checkNotNull(amount, JSON_AMOUNT);
        mPaymentMean = checkNotNull(paymentMean, JSON_PAYMENT_MEAN);
        mStrategy = checkNotNull(strategy, JSON_STRATEGY);
        mToken = token;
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

    public AutoTopUpStrategy getStrategy() {
        return mStrategy;
    }

    public String getToken() {
        return mToken;
    }
}
