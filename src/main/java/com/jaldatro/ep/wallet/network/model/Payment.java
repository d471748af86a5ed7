package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payment information object, used as one of objects passed in data for
 * top up request.
 * It contains PaymentType enum value and PaymentDetails object.
 */
public class Payment {

    /**
     * Both fields stay null until their setters are called. By default, Gson leaves null fields
     * out of the JSON.
     */
    @SerializedName("paymentType")
    private PaymentType mPaymentType;

    @SerializedName("paymentDetails")
    private PaymentDetails mPaymentDetails;

    /**
     * Main constructor.
     */
    public Payment() {
        // Payment fields set using setter methods.
    }

    public PaymentType getPaymentType() {
        return mPaymentType;
    }

    public void setPaymentType(final PaymentType paymentType) {
        mPaymentType = paymentType;
    }

    public PaymentDetails getPaymentDetails() {
        return mPaymentDetails;
    }

    public void setPaymentDetails(final PaymentDetails paymentDetails) {
        mPaymentDetails = paymentDetails;
    }
}
