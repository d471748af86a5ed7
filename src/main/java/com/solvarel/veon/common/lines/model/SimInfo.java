/*
 * Immutable JSON model of a SIM and its paired SIM. Jackson builds it through the @JsonCreator
 * constructor, one argument per JSON key, and the getters return the stored strings unchanged. The
 * fields come in main and pair sets (type, PUK, expiration date), plus the msisdn, billing account
 * and activation date. Nothing is validated, so keys missing from the JSON leave their fields
 * null.
 */
package com.solvarel.veon.common.lines.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SIM info.
 *
 */
public final class SimInfo {

    @JsonProperty("msisdn") private final String mMsisdn;
    @JsonProperty("simType") private final String mSimType;
    @JsonProperty("pairSimType") private final String mPairSimType;
    @JsonProperty("billingAccount") private final String mBillingAccount;
    /**
     * The JSON key is the upper-case "PUK", unlike the camel-case keys around it. The pair keys
     * "pairPUK" and "pairPUK2" follow the same casing, and changing any of them stops existing
     * payloads from being read.
     */
    @JsonProperty("PUK") private final String mPuk;
    @JsonProperty("pairPUK") private final String mPairPuk;
    /**
     * A second PUK for the paired SIM, under its own key.
     */
    @JsonProperty("pairPUK2") private final String mPairPuk2;
    /**
     * Both dates here and the expiration dates below stay as raw JSON strings; no parsing happens
     * here.
     */
    @JsonProperty("planActivationDate") private final String mPlanActivationDate;
    @JsonProperty("simExpirationDate") private final String mSimExpirationDate;
    @JsonProperty("pairSimExpirationDate") private final String mPairSimExpirationDate;

    @JsonCreator
    public SimInfo(@JsonProperty("msisdn") String msisdn,
                   @JsonProperty("simType") String simType,
                   @JsonProperty("pairSimType") String pairSimType,
                   @JsonProperty("billingAccount") String billingAccount,
                   @JsonProperty("PUK") String puk,
                   @JsonProperty("pairPUK") String pairPuk,
                   @JsonProperty("pairPUK2") String pairPuk2,
                   @JsonProperty("planActivationDate") String planActivationDate,
                   @JsonProperty("simExpirationDate") String simExpirationDate,
                   @JsonProperty("pairSimExpirationDate") String pairSimExpirationDate) {
        mMsisdn = msisdn;
        mSimType = simType;
        mPairSimType = pairSimType;
        mBillingAccount = billingAccount;
        mPuk = puk;
        mPairPuk = pairPuk;
        mPairPuk2 = pairPuk2;
        mPlanActivationDate = planActivationDate;
        mSimExpirationDate = simExpirationDate;
        mPairSimExpirationDate = pairSimExpirationDate;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getSimType() {
        return mSimType;
    }

    public String getPuk() {
        return mPuk;
    }

    public String getPlanActivationDate() {
        return mPlanActivationDate;
    }

    public String getSimExpirationDate() {
        return mSimExpirationDate;
    }

    public String getPairSimType() {
        return mPairSimType;
    }

    public String getBillingAccount() {
        return mBillingAccount;
    }

    public String getPairPuk() {
        return mPairPuk;
    }

    public String getPairPuk2() {
        return mPairPuk2;
    }

    public String getPairSimExpirationDate() {
        return mPairSimExpirationDate;
    }
}
