package de.evlabex.paymentsdk.api.models.json.helpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardToken implements Serializable {

    @SerializedName("token-id")
    private String tokenId;
    @SerializedName("masked-account-number")
    private String maskedAccountNumber;

    public String getTokenId() {
        return tokenId;
    }

    public String getMaskedAccountNumber() {
        return maskedAccountNumber;
    }
}
