package de.evlabex.paymentsdk.api.models.json.helpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestedAmount implements Serializable {

    @SerializedName("value")
    private String value;
    @SerializedName("currency")
    private String currency;

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }
}
