package de.evlabex.paymentsdk.api.models.json.helpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethods implements Serializable {

    @SerializedName("payment-method")
    private PaymentMethod[] paymentMethod;

    public PaymentMethod[] getPaymentMethod() {
        return paymentMethod;
    }

    public static class PaymentMethod implements Serializable {

        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
