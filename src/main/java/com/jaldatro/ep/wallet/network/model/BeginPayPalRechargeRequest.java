/*
 * Gson request body for WalletService.startPayPalRecharge, carrying the amount, the number to
 * recharge and the payment details. There is no constructor beyond the default, so every field
 * starts null until a setter fills it.
 */
package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Start a PayPal recharge request.
 */
@SuppressWarnings("unused")
public class BeginPayPalRechargeRequest {

    /**
     * The whole Amount object is nested in the JSON, including its id, value and label.
     */
    @SerializedName("amount")
    private Amount mAmount;

    @SerializedName("msisdnToRecharge")
    private String mMsidn;

    @SerializedName("payment")
    private Payment mPayment;

    public String getMsidn() {
        return mMsidn;
    }

    public void setMsidn(String msidn) {
        mMsidn = msidn;
    }

    public Payment getPayment() {
        return mPayment;
    }

    public void setPayment(Payment payment) {
        mPayment = payment;
    }

    public Amount getAmount() {
        return mAmount;
    }

    public void setAmount(Amount amount) {
        mAmount = amount;
    }
}
