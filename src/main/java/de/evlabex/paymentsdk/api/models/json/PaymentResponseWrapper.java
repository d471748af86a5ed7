package de.evlabex.paymentsdk.api.models.json;

import com.google.gson.annotations.SerializedName;

import de.evlabex.paymentsdk.EvlabexPaymentResponse;

import java.io.Serializable;

/**
 * The gateway's JSON reply: the payment wrapped under "payment".
 */
public class PaymentResponseWrapper implements Serializable {

    @SerializedName("payment")
    private EvlabexPaymentResponse payment;

    public EvlabexPaymentResponse getPayment() {
        return payment;
    }

    public void setPayment(EvlabexPaymentResponse payment) {
        this.payment = payment;
    }
}
