package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
* Request for sending data to top up the msisdn.
* Contains fields for msisdn, payment details and payment amount.
*/
public class PostTopUpRequest {

    /**
     * Fields are filled only through setters. Gson by default leaves unset (null) ones out of the
     * request body.
     */
    @SerializedName("msisdnToRecharge")
    private String msisdnToRecharge;

    @SerializedName("payment")
    private Payment payment;

    @SerializedName("amount")
    private Amount amount;

    /**
     * Main constructor.
     */
    public PostTopUpRequest() {
        // In this class fields set through setters.
    }

    public void setAmount(final Amount amount) {
        this.amount = amount;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getMsisdnToRecharge() {
        return msisdnToRecharge;
    }

    public void setMsisdnToRecharge(final String msisdnToRecharge) {
        this.msisdnToRecharge = msisdnToRecharge;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(final Payment payment) {
        this.payment = payment;
    }

}
