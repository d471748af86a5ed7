/*
 * Immutable balance snapshot: a double balance, plus a currency code and subscription type that
 * both pass checkNotBlank. It also holds three Double values (previous balance, deactivation
 * limit, next payment), stored as given and possibly null.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models;

import com.solvarel.common.Preconditions;

public class BalanceInfo {

    private final double balance;

    private final Double nextPayment;

    private final Double previousBalance;

    private final String currencyCode;

    private final SubscriptionType subscriptionType;
    
    private final Double deactivationLimit;

    /**
     * Three Double parameters sit side by side with nextPayment last, unlike the field order, so
     * swapped arguments still compile; callers must follow this parameter order.
     */
    public BalanceInfo(double balance, Double previousBalance, String currencyCode, SubscriptionType subscriptionType, Double deactivationLimit, Double nextPayment) {
        this.balance = balance;
        this.previousBalance = previousBalance;
        this.currencyCode = (String) Preconditions.checkNotBlank((Object) currencyCode, "currencyCode");
        this.subscriptionType = Preconditions.checkNotBlank(subscriptionType, "subscriptionType");
        this.deactivationLimit = deactivationLimit;
        this.nextPayment = nextPayment;
    }

    public double getBalance() {
        return balance;
    }

    public Double getPreviousBalance() {
        return previousBalance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public Double getDeactivationLimit() {
        return deactivationLimit;
    }

    public Double getNextPayment() {
        return nextPayment;
    }
}
