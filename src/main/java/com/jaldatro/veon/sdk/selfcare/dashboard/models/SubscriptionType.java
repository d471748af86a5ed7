/*
 * Billing type of a subscription, POSTPAID or PREPAID, used by BalanceInfo and
 * SubscriptionSummary.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models;

public enum SubscriptionType {
    POSTPAID,
    PREPAID
}
