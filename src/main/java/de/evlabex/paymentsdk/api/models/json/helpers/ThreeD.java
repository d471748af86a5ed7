package de.evlabex.paymentsdk.api.models.json.helpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThreeD implements Serializable {

    @SerializedName("acs-url")
    private String acsUrl;
    @SerializedName("pareq")
    private String pareq;
    @SerializedName("cardholder-authentication-status")
    private String cardholderAuthenticationStatus;

    public String getAcsUrl() {
        return acsUrl;
    }

    public String getPareq() {
        return pareq;
    }

    public String getCardholderAuthenticationStatus() {
        return cardholderAuthenticationStatus;
    }
}
