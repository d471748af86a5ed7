package de.evlabex.paymentsdk.api.models.json.helpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantAccountId implements Serializable {

    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
