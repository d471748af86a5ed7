/*
 * Subscription summary that Jackson builds from JSON keys matching the @JsonProperty names: a
 * glance consumption list, balance figures, msisdn, currency code and subscription type. glance
 * and currencyCode must pass checkNotBlank; every other object value is stored as given and may be
 * null. It carries the same balance fields as BalanceInfo, plus glance and msisdn.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.summary.RemainingConsumptionList;

public final class SubscriptionSummary {
    @JsonProperty("glance") private final RemainingConsumptionList mGlance;
    @JsonProperty("balance") private final double mBalance;
    @JsonProperty("previousBalance") private final Double mPreviousBalance;
    @JsonProperty("msisdn") private final String mMsisdn;
    @JsonProperty("currencyCode") private final String mCurrencyCode;
    @JsonProperty("subscriptionType") private final SubscriptionType mSubscriptionType;
    @JsonProperty("deactivationLimit") private final Double mDeactivationLimit;
    @JsonProperty("nextPayment") private final Double mNextPayment;

    /**
     * Jackson binds arguments by key name, so the order of keys in the JSON does not matter. Java
     * callers, however, must pass subscriptionType before currencyCode, the reverse of the field
     * order.
     */
    @JsonCreator
    public SubscriptionSummary(@JsonProperty("glance") RemainingConsumptionList glance,
                               @JsonProperty("balance") double balance,
                               @JsonProperty("previousBalance") Double previousBalance,
                               @JsonProperty("msisdn") String msisdn,
                               @JsonProperty("subscriptionType") SubscriptionType subscriptionType,
                               @JsonProperty("currencyCode") String currencyCode,
                               @JsonProperty("deactivationLimit") Double deactivationLimit,
                               @JsonProperty("nextPayment") Double nextPayment) {
        mGlance = Preconditions.checkNotBlank(glance, "glance");
        // balance is a primitive double, so unlike the other balance figures it can never be null.
        mBalance = balance;
        mPreviousBalance = previousBalance;
        mMsisdn = msisdn;
        mCurrencyCode = (String) Preconditions.checkNotBlank((Object) currencyCode, "currencyCode");
        mSubscriptionType = subscriptionType;
        mDeactivationLimit = deactivationLimit;
        mNextPayment = nextPayment;
    }

    public RemainingConsumptionList getGlance() {
        return mGlance;
    }

    public double getBalance() {
        return mBalance;
    }

    public Double getPreviousBalance() {
        return mPreviousBalance;
    }

    public SubscriptionType getSubscriptionType() {
        return mSubscriptionType;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public Double getDeactivationLimit() {
        return mDeactivationLimit;
    }

    public Double getNextPayment() {
        return mNextPayment;
    }
}
