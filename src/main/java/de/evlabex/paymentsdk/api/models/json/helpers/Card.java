package de.evlabex.paymentsdk.api.models.json.helpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Card implements Serializable {

    @SerializedName("expiration-month")
    private String expirationMonth;
    @SerializedName("expiration-year")
    private String expirationYear;
    @SerializedName("card-type")
    private String cardType;

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getCardType() {
        return cardType;
    }
}
