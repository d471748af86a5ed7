/*
 * Immutable model of one configured auto top-up read from JSON, holding its id, label, msisdn,
 * amount, payment mean, strategy and active flag. Jackson builds it through the annotated
 * constructor, where every value except the payment mean description passes checkNotBlank. The
 * description is stored as given. The strategy field holds one of the AutoTopUpStrategy subtypes.
 */
package com.jaldatro.veon.sdk.finance.auto.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class CurrentAutoTopUp {

    private static final String ID = "id";
    private static final String LABEL = "label";
    private static final String MSISDN = "msisdn";
    private static final String AMOUNT = "amount";
    private static final String PAYMENT_MEAN_ID = "paymentMeanId";
    /**
     * The constant's name differs from its JSON key, which is "paymentMeanDescription".
     */
    private static final String PAYMENT_DESCRIPTION = "paymentMeanDescription";
    private static final String STRATEGY = "strategy";
    private static final String ACTIVE = "active";

    @JsonProperty(value = ID)
    private final String mId;
    @JsonProperty(value = LABEL)
    private final String mLabel;
    @JsonProperty(value = MSISDN)
    private final String mMsisdn;
    @JsonProperty(value = AMOUNT)
    private final MoneyAmount mAmount;
    @JsonProperty(value = PAYMENT_MEAN_ID)
    private final String mPaymentMeanId;
    @JsonProperty(value = STRATEGY)
    private final AutoTopUpStrategy mStrategy;
    @JsonProperty(value = ACTIVE)
    private final boolean mActive;
    @JsonProperty(value = PAYMENT_DESCRIPTION)
    private final String mPaymentMeanDescription;

    @JsonCreator
    public CurrentAutoTopUp(@JsonProperty(value = ID) String id,
                            @JsonProperty(value = LABEL) String label,
                            @JsonProperty(value = MSISDN) String msisdn,
                            @JsonProperty(value = AMOUNT) MoneyAmount amount,
                            @JsonProperty(value = PAYMENT_MEAN_ID) String paymentMeanId,
                            @JsonProperty(value = PAYMENT_DESCRIPTION) String paymentMeanDescription,
                            @JsonProperty(value = STRATEGY) AutoTopUpStrategy strategy,
                            @JsonProperty(value = ACTIVE) Boolean active) {

        // The Object casts make overload resolution pick the Object form of checkNotBlank, and the
        // returned value is cast back to String.
        mId = (String) checkNotBlank((Object) id, ID);
        mLabel = (String) checkNotBlank((Object) label, LABEL);
        mMsisdn = (String) checkNotBlank((Object) msisdn, MSISDN);
        mAmount = checkNotBlank(amount, AMOUNT);
        mPaymentMeanId = (String) checkNotBlank((Object) paymentMeanId, PAYMENT_MEAN_ID);
        mStrategy =  checkNotBlank(strategy, STRATEGY);
        mActive = checkNotBlank(active, ACTIVE);
        // There is no check here, so getPaymentMeanDescription can return null, while every other
        // getter returns a checked value.
        mPaymentMeanDescription = paymentMeanDescription;
    }

    public boolean isActive() {
        return mActive;
    }

    public MoneyAmount getAmount() {
        return mAmount;
    }

    public String getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public AutoTopUpStrategy getStrategy() {
        return mStrategy;
    }

    public String getPaymentMeanId() {
        return mPaymentMeanId;
    }

    public String getPaymentMeanDescription() {
        return mPaymentMeanDescription;
    }
}
