/*
 * Holds the JSON body for a one-off top-up: recipient msisdn, amount, payment mean id and a
 * challenge, each written under the key named by its constant.
 */
package com.jaldatro.veon.sdk.finance.transactions.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;

public class PostSingleTopUpRequest {

    private static final String MSISDN = "msisdn";
    private static final String AMOUNT = "amount";
    private static final String PAYMENT_MEAN_ID = "paymentMeanId";
    private static final String CHALLENGE = "challenge";

    @JsonProperty(MSISDN)
    private final String mMsisdn;
    @JsonProperty(AMOUNT)
    private final MoneyAmount mMoneyAmount;
    @JsonProperty(PAYMENT_MEAN_ID)
    private final String mPaymentMeanId;
    @JsonProperty(CHALLENGE)
    private final String mChallenge;

    /**
     * The first three values pass through checkNotBlank, while the challenge is stored as given,
     * so it may be null.
     */
    public PostSingleTopUpRequest(@JsonProperty(MSISDN) String msisdn,
                                  @JsonProperty(AMOUNT) MoneyAmount moneyAmount,
                                  @JsonProperty(PAYMENT_MEAN_ID) String paymentMeanId,
                                  String challenge) {
        mMsisdn = Preconditions.checkNotBlank(msisdn, "msisdn");
        mMoneyAmount = Preconditions.checkNotBlank(moneyAmount, "amount");
        mPaymentMeanId = Preconditions.checkNotBlank(paymentMeanId, "paymentMeanId");
        mChallenge = challenge;
    }
}
