/*
 * Holds the JSON body for creating a recurring top-up: phone number, amount, payment mean id and
 * strategy, each written under the key named by its constant. The constructor is marked as the
 * Jackson creator with the same keys, so JSON can also be read back into this type, and each value
 * passes through checkNotBlank before it is stored.
 */
package com.jaldatro.veon.sdk.finance.transactions.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;

public final class PostAutoTopUpRequest {
    private static final String MSISDN = "msisdn";
    private static final String AMOUNT = "amount";
    private static final String PAYMENT_MEAN_ID = "paymentMeanId";
    private static final String STRATEGY = "strategy";

    @JsonProperty(MSISDN) private String mMsisdn;
    @JsonProperty(AMOUNT) private MoneyAmount mMoneyAmount;
    @JsonProperty(PAYMENT_MEAN_ID) private final String mPaymentMeanId;
    @JsonProperty(STRATEGY) private AutoTopUpStrategy mAutoTopUpStrategy;

    /**
     * TransactionServiceImpl calls this with either a saved payment mean id or PAYPAL_ID as
     * paymentMeanId.
     */
    @JsonCreator
    public PostAutoTopUpRequest(@JsonProperty(MSISDN) String msisdn,
                                @JsonProperty(AMOUNT) MoneyAmount moneyAmount,
                                @JsonProperty(PAYMENT_MEAN_ID) String paymentMeanId,
                                @JsonProperty(STRATEGY) AutoTopUpStrategy autoTopUpStrategy) {
        mMsisdn = Preconditions.checkNotBlank(msisdn, "msisdn");
        mMoneyAmount = Preconditions.checkNotBlank(moneyAmount, "amount");
        mPaymentMeanId = Preconditions.checkNotBlank(paymentMeanId, "paymentMeanId");
        mAutoTopUpStrategy = Preconditions.checkNotBlank(autoTopUpStrategy, "strategy");
    }
}
